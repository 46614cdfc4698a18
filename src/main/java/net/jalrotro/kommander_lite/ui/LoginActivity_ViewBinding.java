/*
 * Binds LoginActivity's views and handles the login button. A click checks the IP, hides the
 * error, shows a progress dialog and starts RemoteClient.connect. The views must be assigned
 * before any click, because the handler reads etIp, username and etPassword from the target.
 */
package net.jalrotro.kommander_lite.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.remote.RemoteClient;
import app.remote.ui.LoginErrorAction;
import app.remote.ui.LoginSuccessAction;

import net.jalrotro.kommander_lite.R;
import net.jalrotro.kommander_lite.widget.IpInputEditText;

public final class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity_ViewBinding(final LoginActivity target, View view) {
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etPassword = Utils.findRequiredViewAsType(view, R.id.password, "field 'etPassword'", EditText.class);
        target.etIp = Utils.findRequiredViewAsType(view, R.id.server_ip, "field 'etIp'", IpInputEditText.class);
        target.username = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'username'", EditText.class);
        target.errorText = Utils.findRequiredViewAsType(view, R.id.error, "field 'errorText'", TextView.class);
        Utils.findRequiredView(view, R.id.btn_login, "method 'login'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // getIp returns null unless all four segments hold text, so an address with only
                // three segments filled shows the error and sends nothing.
                if (target.etIp.getIp() == null) {
                    target.errorText.setVisibility(View.VISIBLE);
                    //无效IP地址
                    target.errorText.setText("无效ip");
                } else {
                    String address = target.etIp.getIp();
                    target.errorText.setVisibility(View.GONE);
                    String name = target.username.getText().toString();
                    String password = target.etPassword.getText().toString();
                    // The dialog has no title. It is not dismissed here; it is passed to both the
                    // success and the error action with the target.
                    ProgressDialog progressDialog = ProgressDialog.show(target.getContext(), null, "loading...");
                    RemoteClient.connect(address, name, password, 0, target.getContext())
                            .subscribe(new LoginSuccessAction<>(target, progressDialog), new LoginErrorAction<>(target, progressDialog));
                }
            }
        });
    }

    @Override
    public void unbind() {
    }
}
