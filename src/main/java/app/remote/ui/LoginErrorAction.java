/*
 * RxJava error consumer for a login attempt: it dismisses the progress dialog, then shows the
 * message KommanderError derives from the throwable in the activity's error text.
 */
package app.remote.ui;

import android.app.ProgressDialog;
import android.view.View;

import io.reactivex.rxjava3.functions.Consumer;

import net.jalrotro.kommander_lite.model.KommanderError;
import net.jalrotro.kommander_lite.ui.LoginActivity;

/**
 * 登录失败：在错误文本中显示原因，取消时为空
 */
public final class LoginErrorAction<T extends Throwable> implements Consumer<T> {
    public final LoginActivity activity;
    public final ProgressDialog progressDialog;

    public LoginErrorAction(LoginActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void accept(T th) {
        // Dismissed first, so the dialog never stays over the error, whatever the throwable is.
        progressDialog.dismiss();
        activity.errorText.setVisibility(View.VISIBLE);
        // The error text is made visible even when the derived message is empty.
        activity.errorText.setText(KommanderError.valueOf(KommanderError.process(th)));
    }
}
