/*
 * Main control screen, opened with the logged-in server as JSON. initViews starts the live
 * preview, sets up the program-file list and a two-page pager with one dot per page, then posts
 * refresh. refresh fetches project info on an IO thread through RemoteClient and fills the title,
 * preset name, file list and control page on the main thread. Any SocketEvent on EventBus closes
 * the screen; registration in initViews is paired with unregistering in onDestroy.
 */
package net.jalrotro.kommander_lite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.remote.BaseActivity;
import app.remote.JsonUtils;
import app.remote.RemoteClient;
import app.remote.event.SocketEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.kommander_lite.R;
import net.jalrotro.kommander_lite.media.CustomerVideoPlayer;
import net.jalrotro.kommander_lite.model.KServer;
import net.jalrotro.kommander_lite.model.KommanderError;
import net.jalrotro.kommander_lite.model.Media;
import net.jalrotro.kommander_lite.model.MediaLib;
import net.jalrotro.kommander_lite.model.ProgramFile;
import net.jalrotro.kommander_lite.model.ProjectInfo;
import net.jalrotro.kommander_lite.ui.fragment.ActionMenuFragment;
import net.jalrotro.kommander_lite.ui.fragment.ActionPptFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：工程、预览、节目文件和控制页
 */
public final class MainActivity extends BaseActivity {
    public static final String EXTRA_SERVER = "server";

    public Toolbar toolbar;
    public TextView toolbarTitle;
    public CustomerVideoPlayer videoPlayer;
    public TextView presetTitle;
    public ImageView btnRefresh;
    public RecyclerView recyclerView;
    public ViewPager viewPager;
    public ViewGroup dotFlipper;
    public ProgressBar progressBar;

    /**
     * The shared RemoteClient instance; the same one fetches project info and loads thumbnails.
     */
    public RemoteClient wsClient = RemoteClient.instance;
    /**
     * Built eagerly and final so showProjectInfo can always reach its controls; it is also page 0
     * of the pager.
     */
    public final ActionMenuFragment menuFragment = new ActionMenuFragment(R.layout.fragment_action_menu);
    /**
     * Replaced, never mutated, by showProjectInfo; the adapter reads it on each bind.
     */
    public List<ProgramFile> programFiles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        // The EXTRA_SERVER extra written by LoginSuccessAction is required here, since fromJson of
        // an absent extra gives a null server.
        KServer server = JsonUtils.GSON.fromJson(getIntent().getStringExtra(EXTRA_SERVER), KServer.class);
        // The preview starts only when the server reports a play URL; otherwise the player stays
        // empty.
        if (server.getPlayUrl() != null) {
            videoPlayer.setVideoPath(server.getPlayUrl());
            videoPlayer.start();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ProgramFileAdapter());

        // Fixed page instances: getItem returns the same fragments every time, with menuFragment
        // at index 0.
        Fragment[] pages = {menuFragment, new ActionPptFragment(R.layout.fragment_action_ppt)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Inflating into dotFlipper attaches each dot, so it ends with one child per page, two
        // here.
        for (Fragment ignored : pages) {
            getLayoutInflater().inflate(R.layout.item_dot, dotFlipper);
        }
        // Matches the pager's initial page 0; later selection is kept by the listener below.
        dotFlipper.getChildAt(0).setSelected(true);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selects only the dot at position: for position 1 of two dots, dot 0 is cleared
                // and dot 1 selected.
                for (int i = 0; i < dotFlipper.getChildCount(); i++) {
                    dotFlipper.getChildAt(i).setSelected(i == position);
                }
            }
        });
        // 第一次布局建好控制页之后再加载
        viewPager.post(this::refresh);
    }

    public void refresh() {
        // Shown on every refresh, including repeats; both the success and error paths hide it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        // fetchProjectInfo serves as the subscribe function, so it runs on an IO thread and emits
        // through the given emitter; results and errors are observed on the main thread because
        // both touch views.
        Observable.<ProjectInfo>create(wsClient::fetchProjectInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showProjectInfo, th -> {
                    progressBar.setVisibility(View.GONE);
                    // The error shows as a short toast; the project data already on screen is left
                    // as it was.
                    Toast.makeText(this, KommanderError.valueOf(th), Toast.LENGTH_SHORT).show();
                });
    }

    public void showProjectInfo(ProjectInfo info) {
        progressBar.setVisibility(View.GONE);
        toolbarTitle.setText(info.getProjectName());
        // Cleared first so a preset from an earlier refresh does not linger when no media matches.
        presetTitle.setText(null);
        if (info.getMediaLibs() != null) {
            for (MediaLib lib : info.getMediaLibs()) {
                for (Media media : lib.process()) {
                    // Every library's media is scanned and the last match wins;
                    // getOutPutingPrePlanId must be non-null whenever a library yields media.
                    if (info.getOutPutingPrePlanId().equals(media.getId())) {
                        presetTitle.setText(media.getName());
                    }
                }
            }
        }
        // A null list becomes empty so getItemCount never sees null.
        programFiles = info.getProgramFiles() == null ? new ArrayList<>() : info.getProgramFiles();
        recyclerView.getAdapter().notifyDataSetChanged();

        // The controls only mirror the server here; this shared info object is what the mute and
        // black-screen actions later update.
        menuFragment.mProjectInfo = info;
        menuFragment.mSeekBar.setProgress(info.getVolume());
        menuFragment.btnActionMute.setSelected(info.isMute());
        menuFragment.btnBlackScreen.setSelected(info.isBlackScreen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(SocketEvent event) {
        // Shown for any SocketEvent, whether or not it is marked closed, and then the screen
        // closes.
        Toast.makeText(this, new KommanderError(KommanderError.CODE_CLOSED).toString(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final class ProgramFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_file, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ProgramFile file = programFiles.get(position);
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(file.getName());
            // Each bind hands the file's media the client and this row's thumb view to load the
            // thumbnail into.
            file.getMedia().loadImage(wsClient, holder.itemView.findViewById(R.id.thumb));
        }

        @Override
        public int getItemCount() {
            return programFiles.size();
        }
    }
}
