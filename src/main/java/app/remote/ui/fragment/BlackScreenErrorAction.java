/*
 * Error consumer for a black-screen request: it re-enables the button view passed in, then lets
 * the fragment show the error.
 */
package app.remote.ui.fragment;

import android.view.View;

import io.reactivex.rxjava3.functions.Consumer;

import net.jalrotro.kommander_lite.ui.fragment.ActionMenuFragment;

public final class BlackScreenErrorAction<T extends Throwable> implements Consumer<T> {
    public final ActionMenuFragment fragment;
    public final View view;

    public BlackScreenErrorAction(ActionMenuFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void accept(T th) {
        // Re-enabled first, so a failed request never leaves the button disabled.
        view.setEnabled(true);
        // Runs after binding, so bound fields are ready here.
        fragment.showError(th);
    }
}
