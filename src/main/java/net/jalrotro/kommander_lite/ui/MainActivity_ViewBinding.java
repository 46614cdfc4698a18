/*
 * Binds MainActivity's toolbar, title, video player, preset title, list, pager, dot row and
 * progress bar to the layout, and sends refresh-button clicks to MainActivity.refresh. Each lookup
 * goes through the required-view helpers, which fail when the id is absent or the view has another
 * type. So the layout and the field types must match.
 */
package net.jalrotro.kommander_lite.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.kommander_lite.R;
import net.jalrotro.kommander_lite.media.CustomerVideoPlayer;

public final class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(final MainActivity target, View view) {
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.videoPlayer = Utils.findRequiredViewAsType(view, R.id.video_player, "field 'videoPlayer'", CustomerVideoPlayer.class);
        target.presetTitle = Utils.findRequiredViewAsType(view, R.id.preset_title, "field 'presetTitle'", TextView.class);
        // The refresh view is looked up once and used twice: it is cast to ImageView for
        // btnRefresh and also given the click listener.
        View refreshView = Utils.findRequiredView(view, R.id.refresh, "field 'btnRefresh' and method 'refresh'");
        target.btnRefresh = Utils.castView(refreshView, R.id.refresh, "field 'btnRefresh'", ImageView.class);
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.refresh();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // The dot row is typed only as ViewGroup, so any container in the layout fits here.
        target.dotFlipper = Utils.findRequiredViewAsType(view, R.id.layout_dot, "field 'dotFlipper'", ViewGroup.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
