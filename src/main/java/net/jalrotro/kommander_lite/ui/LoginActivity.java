/*
 * Login screen with user name, password and server IP fields. LoginActivity_ViewBinding fills the
 * view fields, and its login button handler reads them to connect. initViews only sets up the
 * toolbar and pre-fills the form from the launching intent.
 */
package net.jalrotro.kommander_lite.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import app.remote.BaseActivity;

import net.jalrotro.kommander_lite.R;
import net.jalrotro.kommander_lite.widget.IpInputEditText;

public final class LoginActivity extends BaseActivity {

    @BindView(R.id.user_name)
    public EditText username;
    @BindView(R.id.password)
    public EditText etPassword;
    @BindView(R.id.server_ip)
    public IpInputEditText etIp;
    @BindView(R.id.error)
    public TextView errorText;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        errorText.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.public_back);
        toolbar.setOnClickListener(v -> backHandler.onBack());
        // A missing extra yields null: setText(null) shows empty text, and setIp(null) returns
        // without touching the segments.
        username.setText(getIntent().getStringExtra("username"));
        etIp.setIp(getIntent().getStringExtra("ip"));
    }
}
