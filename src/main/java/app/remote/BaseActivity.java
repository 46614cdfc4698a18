/*
 * Base screen for the app's activities: onCreate inflates the subclass layout, binds ButterKnife
 * fields to it and only then calls initViews. Subclasses can use bound views inside initViews but
 * not earlier in onCreate.
 */
package app.remote;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 设置getLayoutId()的布局，用ButterKnife绑定视图后调用initViews()
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Defaults to finishing this activity; the field is public and not final, so it can be
     * replaced.
     */
    public BackHandler backHandler = this::finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public Context getContext() {
        return this;
    }

    public interface BackHandler {
        void onBack();
    }
}
