/*
 * Robolectric tests for MainActivity against the StandIn server. Each test logs in, opens the main
 * screen from the resulting Intent and waits for the first refresh; afterwards the activity is
 * destroyed, which unregisters it from EventBus. Tests press controls and poll the server's shared
 * JSON state, or change that state and check what the screen shows.
 */
package net.jalrotro.kommander_lite;

import static net.jalrotro.kommander_lite.StandIn.click;
import static net.jalrotro.kommander_lite.StandIn.client;
import static net.jalrotro.kommander_lite.StandIn.logIn;
import static net.jalrotro.kommander_lite.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.remote.RemoteClient;

import com.google.gson.JsonObject;

import net.jalrotro.kommander_lite.model.KommanderMsg;
import net.jalrotro.kommander_lite.ui.MainActivity;
import net.jalrotro.kommander_lite.ui.fragment.ActionMenuFragment;
import net.jalrotro.kommander_lite.ui.fragment.ActionPptFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The w360dp-h740dp qualifier inflates every layout at one phone size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MainScreenTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ActionMenuFragment menu;
    /**
     * The server's live state: requests change it, and the tests read and write it directly.
     */
    private JsonObject state;

    @Before
    public void openMainScreen() {
        controller = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        main = controller.get();
        menu = main.menuFragment;
        state = standIn.server.state;
        // A non-empty title and a hidden progress bar together mean the posted first refresh has
        // finished.
        waitUntil(() -> main.toolbarTitle.length() > 0 && main.progressBar.getVisibility() == View.GONE);
    }

    @After
    public void closeMainScreen() {
        // Destroying runs onDestroy, so this activity stops receiving SocketEvents before the next
        // test.
        controller.destroy();
    }

    private View menuButton(int id) {
        return menu.getView().findViewById(id);
    }

    private String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProjectPreviewFilesAndPagesAndRefreshes() {
        assertEquals("新年晚会", main.toolbarTitle.getText().toString());
        assertEquals("正式演出", main.presetTitle.getText().toString());
        // The video path comes from the play URL in the server JSON of the login extra.
        assertEquals("rtsp://127.0.0.1:8554/live", shadowOf(main.videoPlayer).getVideoPath());
        assertEquals(60, menu.mSeekBar.getProgress());

        // Thumbnails load asynchronously, so the wait covers both checked rows' backgrounds.
        waitUntil(() -> main.recyclerView.getChildCount() == 3
                && main.recyclerView.getChildAt(0).findViewById(R.id.thumb).getBackground() != null
                && main.recyclerView.getChildAt(2).findViewById(R.id.thumb).getBackground() != null);
        assertEquals("开场视频", text(main.recyclerView.getChildAt(0), R.id.name));
        assertEquals("议程", text(main.recyclerView.getChildAt(2), R.id.name));
        BitmapDrawable thumb = (BitmapDrawable) main.recyclerView.getChildAt(0).findViewById(R.id.thumb).getBackground();
        // The first file's image decodes to a 16-pixel-wide bitmap; the third fails and gets
        // img_loadfail instead.
        assertEquals(16, thumb.getBitmap().getWidth());
        BitmapDrawable failed = (BitmapDrawable) main.recyclerView.getChildAt(2).findViewById(R.id.thumb).getBackground();
        assertTrue(failed.getBitmap().sameAs(((BitmapDrawable) main.getDrawable(R.drawable.img_loadfail)).getBitmap()));
        assertFalse(thumb.getBitmap().sameAs(failed.getBitmap()));

        assertEquals(2, main.dotFlipper.getChildCount());
        assertTrue(main.dotFlipper.getChildAt(0).isSelected());
        // Switching page runs onPageSelected, which moves the selected dot from 0 to 1.
        main.viewPager.setCurrentItem(1);
        assertFalse(main.dotFlipper.getChildAt(0).isSelected());
        assertTrue(main.dotFlipper.getChildAt(1).isSelected());

        // Changes the server's state and then refreshes: the bar shows at once, and the new name
        // arrives once the fetch ends.
        state.addProperty("projectName", "彩排专场");
        click(main.btnRefresh);
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        waitUntil(() -> main.progressBar.getVisibility() == View.GONE);
        assertEquals("彩排专场", main.toolbarTitle.getText().toString());
    }

    @Test
    public void playPauseAndStopReachTheServer() {
        // Each button's request must reach the server, so playState is polled rather than the UI.
        click(menuButton(R.id.btn_action_play));
        waitUntil(() -> state.get("playState").getAsString().equals("play"));
        click(menuButton(R.id.btn_action_pause));
        waitUntil(() -> state.get("playState").getAsString().equals("pause"));
        click(menuButton(R.id.btn_action_stop));
        waitUntil(() -> state.get("playState").getAsString().equals("stop"));
    }

    @Test
    public void muteAndBlackScreenToggleOnServerAndButtons() {
        View mute = menuButton(R.id.btn_action_mute);
        click(mute);
        // The button's selection follows the server reply through MuteSuccessAction; the server
        // state is checked after that.
        waitUntil(mute::isSelected);
        assertTrue(state.get("mute").getAsBoolean());
        click(mute);
        waitUntil(() -> !mute.isSelected());
        assertFalse(state.get("mute").getAsBoolean());

        View blackScreen = menuButton(R.id.btn_black_screen);
        // performClick and an immediate check: the button is disabled right after the tap and
        // re-enabled once the reply reports switching over.
        blackScreen.performClick();
        assertFalse(blackScreen.isEnabled());
        waitUntil(blackScreen::isEnabled);
        assertTrue(blackScreen.isSelected());
        assertTrue(state.get("blackscreen").getAsBoolean());
    }

    @Test
    public void volumeBarSetsServerVolumeAndZeroShowsMuted() {
        SeekBar bar = menu.mSeekBar;
        bar.setProgress(0);
        // onStopTrackingTouch is called directly to commit progress 0; a zero volume must then
        // show the mute button as selected.
        menu.onStopTrackingTouch(bar);
        waitUntil(() -> menuButton(R.id.btn_action_mute).isSelected());
        assertEquals(0, state.get("volume").getAsInt());
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void changesFromAnotherClientReachTheMenuPage() throws Exception {
        // Another device changes volume and black screen; this screen must get the push and update
        // both the control page and the shared project info.
        RemoteClient other = client("pad-2", true);
        other.sendRequest(KommanderMsg.volume(25));
        other.sendRequest(KommanderMsg.blackScreen(true));
        waitUntil(() -> menu.mSeekBar.getProgress() == 25 && menuButton(R.id.btn_black_screen).isSelected());
        assertEquals(25, menu.mProjectInfo.getVolume());
    }

    @Test
    public void pptPageButtonsTurnTheServerPage() {
        // Fragment 1 is the PPT page, already added by the pager beside page 0.
        ActionPptFragment ppt = (ActionPptFragment) main.getSupportFragmentManager().getFragments().get(1);
        click(ppt.getView().findViewById(R.id.btn_action_down));
        // From page 1, down must take the server to page 2 and up back to 1.
        waitUntil(() -> state.get("page").getAsInt() == 2);
        click(ppt.getView().findViewById(R.id.btn_action_up));
        waitUntil(() -> state.get("page").getAsInt() == 1);
    }

    @Test
    public void lostConnectionClosesTheMainScreen() throws Exception {
        // Losing the connection must reach MainActivity's SocketEvent handler, which shows the
        // closed toast and finishes.
        standIn.server.stop(1000);
        waitUntil(main::isFinishing);
        assertEquals("连接已关闭", ShadowToast.getTextOfLatestToast());
    }
}
