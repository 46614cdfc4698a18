/*
 * Error consumer for a mute request that only hands the throwable to the fragment; unlike the
 * black-screen one, it touches no view state.
 */
package app.remote.ui.fragment;

import io.reactivex.rxjava3.functions.Consumer;

import net.jalrotro.kommander_lite.ui.fragment.ActionMenuFragment;

public final class MuteErrorAction<T extends Throwable> implements Consumer<T> {
    public final ActionMenuFragment fragment;

    public MuteErrorAction(ActionMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(T th) {
        fragment.showError(th);
    }
}
