/*
 * Success consumer for a mute request: it takes the mute flag from the JSON reply, stores it on
 * the project info and selects the mute button to match.
 */
package app.remote.ui.fragment;

import app.remote.util.Result;

import io.reactivex.rxjava3.functions.Consumer;

import net.jalrotro.kommander_lite.ui.fragment.ActionMenuFragment;

import org.json.JSONObject;

public final class MuteSuccessAction<T extends Result<?>> implements Consumer<T> {
    public final ActionMenuFragment fragment;

    public MuteSuccessAction(ActionMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(T result) {
        // A reply without mute counts as false, which unmutes the button.
        boolean mute = ((JSONObject) result.data).optBoolean("mute");
        fragment.mProjectInfo.setMute(mute);
        fragment.btnActionMute.setSelected(mute);
    }
}
