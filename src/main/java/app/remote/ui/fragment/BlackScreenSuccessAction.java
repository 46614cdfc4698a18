/*
 * Success consumer for a black-screen request: it reads the JSON reply, stores the new flag in the
 * fragment's project info and mirrors it on the button.
 */
package app.remote.ui.fragment;

import android.view.View;

import app.remote.util.Result;

import io.reactivex.rxjava3.functions.Consumer;

import net.jalrotro.kommander_lite.ui.fragment.ActionMenuFragment;

import org.json.JSONObject;

/**
 * 仍在切换时按钮保持禁用，等服务器推送切换结束
 */
public final class BlackScreenSuccessAction<T extends Result<?>> implements Consumer<T> {
    public final ActionMenuFragment fragment;
    public final View view;

    public BlackScreenSuccessAction(ActionMenuFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void accept(T result) {
        // The reply data must be a JSONObject; anything else throws ClassCastException here.
        JSONObject data = (JSONObject) result.data;
        fragment.mProjectInfo.setBlackScreen(data.optBoolean("blackscreen"));
        view.setSelected(fragment.mProjectInfo.isBlackScreen());
        // optBoolean yields false for an absent key, so a reply without blackscreenSwitching
        // re-enables the button at once.
        view.setEnabled(!data.optBoolean("blackscreenSwitching"));
    }
}
