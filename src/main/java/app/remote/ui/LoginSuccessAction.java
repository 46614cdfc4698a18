/*
 * RxJava success consumer for a login. It stamps the returned server with the current time, stores
 * it through ConnectActivity.saveServer, opens MainActivity with the server as JSON and finishes
 * the login screen.
 */
package app.remote.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import app.remote.JsonUtils;
import app.remote.util.Result;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Date;

import net.jalrotro.kommander_lite.model.KServer;
import net.jalrotro.kommander_lite.ui.ConnectActivity;
import net.jalrotro.kommander_lite.ui.LoginActivity;
import net.jalrotro.kommander_lite.ui.MainActivity;

/**
 * 登录成功：保存服务器，打开主界面并关闭登录界面
 */
public final class LoginSuccessAction<T extends Result<KServer>> implements Consumer<T> {
    public final LoginActivity activity;
    public final ProgressDialog progressDialog;

    public LoginSuccessAction(LoginActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void accept(T result) {
        progressDialog.dismiss();
        // The result must carry a server; a null data value would fail on the next line.
        KServer server = result.get();
        // This stamp is what the saved-server list later shows as the last login time.
        server.setLastLoginTime(new Date());
        ConnectActivity.saveServer(activity, server);
        // MainActivity.initViews parses this extra back with the same Gson, so both sides share
        // its date format.
        activity.startActivity(new Intent(activity, MainActivity.class)
                .putExtra(MainActivity.EXTRA_SERVER, JsonUtils.GSON.toJson(server)));
        // Finishing takes the login screen off the back stack, so Back from the main screen does
        // not return to it.
        activity.finish();
    }
}
