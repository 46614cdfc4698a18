/*
 * Binds ActionPptFragment's up and down buttons to the single actionUpDown handler. Each passes
 * the clicked view, so the direction is read from it. No fields are stored.
 */
package net.jalrotro.kommander_lite.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.kommander_lite.R;

public final class ActionPptFragment_ViewBinding implements Unbinder {
    public ActionPptFragment_ViewBinding(final ActionPptFragment target, View view) {
        // A DebouncingOnClickListener ignores further clicks until its reset runs on the main
        // thread, so a quick double tap gives one step.
        Utils.findRequiredView(view, R.id.btn_action_down, "method 'actionUpDown'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.actionUpDown(view);
            }
        });
        Utils.findRequiredView(view, R.id.btn_action_up, "method 'actionUpDown'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.actionUpDown(view);
            }
        });
    }

    public void unbind() {
    }
}
