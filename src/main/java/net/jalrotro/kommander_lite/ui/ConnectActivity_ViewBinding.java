/*
 * Connects a ConnectActivity to its layout: the constructor stores the recycler view on the
 * activity and gives the add button a debounced click listener. unbind does nothing, so the
 * activity keeps these references.
 */
package net.jalrotro.kommander_lite.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.kommander_lite.R;

public final class ConnectActivity_ViewBinding implements Unbinder {
    public ConnectActivity_ViewBinding(final ConnectActivity target, View view) {
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        Utils.findRequiredView(view, R.id.add, "method 'addConnectServer'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Both arguments are passed as null, so the activity's addConnectServer decides
                // what an empty add means.
                target.addConnectServer(null, null);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
