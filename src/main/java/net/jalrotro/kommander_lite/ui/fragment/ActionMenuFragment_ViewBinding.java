/*
 * Binds ActionMenuFragment's controls and sends remote commands from the mute and black-screen
 * buttons. Each toggle reads the current state from the fragment's mProjectInfo, sends the
 * opposite state through wsClient, and hands the result to success and error actions that receive
 * the fragment. Play, pause and stop all call actionPlay with the clicked view. Both toggles
 * dereference mProjectInfo and wsClient, so these must be set before a click.
 */
package net.jalrotro.kommander_lite.ui.fragment;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.remote.RemoteClient;
import app.remote.ui.fragment.BlackScreenErrorAction;
import app.remote.ui.fragment.BlackScreenSuccessAction;
import app.remote.ui.fragment.MuteErrorAction;
import app.remote.ui.fragment.MuteSuccessAction;
import app.remote.ui.fragment.ResponseType;
import app.remote.util.Result;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;

import net.jalrotro.kommander_lite.R;
import net.jalrotro.kommander_lite.model.KommanderMsg;
import net.jalrotro.kommander_lite.model.ProjectInfo;

import org.json.JSONObject;

public final class ActionMenuFragment_ViewBinding implements Unbinder {
    public ActionMenuFragment_ViewBinding(final ActionMenuFragment target, View view) {
        target.btnActionMute = Utils.findRequiredView(view, R.id.btn_action_mute, "field 'btnActionMute' and method 'actionMute'");
        target.btnActionMute.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                RemoteClient wsClient = target.wsClient;
                ProjectInfo projectInfo = target.mProjectInfo;
                // Sends the inverse of the current state: if isMute() is true, this sends
                // mute(false).
                KommanderMsg msg = KommanderMsg.mute(!projectInfo.isMute());
                Type type = new ResponseType().type;
                // requestTypedRx receives the emitter, so this observable's outcome comes from
                // that call. The work runs on the io scheduler, and results are delivered on the
                // main thread where the actions may touch views.
                Observable<Result<?>> observable = Observable.<Result<?>>create(emitter -> wsClient.requestTypedRx(msg, type, emitter))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new MuteSuccessAction<>(target), new MuteErrorAction<>(target));
            }
        });
        target.mSeekBar = Utils.findRequiredViewAsType(view, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.btnBlackScreen = Utils.findRequiredView(view, R.id.btn_black_screen, "field 'btnBlackScreen' and method 'blackScreen'");
        target.btnBlackScreen.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The button is disabled before the request so a repeat toggle can't start while
                // one is pending. Both result actions receive the button, so they can enable it
                // again.
                view.setEnabled(false);
                RemoteClient remoteClient = target.wsClient;
                ProjectInfo projectInfo = target.mProjectInfo;
                // This toggle uses requestRx with a JSONObject result and sets no schedulers here,
                // so its threading follows what requestRx returns.
                remoteClient.requestRx(KommanderMsg.blackScreen(!projectInfo.isBlackScreen()), JSONObject.class)
                        .subscribe(new BlackScreenSuccessAction<>(target, view), new BlackScreenErrorAction<>(target, view));
            }
        });
        Utils.findRequiredView(view, R.id.btn_action_play, "method 'actionPlay'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.actionPlay(view);
            }
        });
        // Pause and stop use the same actionPlay handler as play. The view argument tells it which
        // button was pressed.
        Utils.findRequiredView(view, R.id.btn_action_pause, "method 'actionPlay'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.actionPlay(view);
            }
        });
        Utils.findRequiredView(view, R.id.btn_action_stop, "method 'actionPlay'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.actionPlay(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
