package net.jalrotro.kommander_lite;

import static net.jalrotro.kommander_lite.StandIn.client;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.remote.RemoteClient;
import app.remote.event.SocketEvent;

import java.util.stream.Collectors;

import net.jalrotro.kommander_lite.model.KommanderError;
import net.jalrotro.kommander_lite.model.KommanderMsg;
import net.jalrotro.kommander_lite.model.Media;
import net.jalrotro.kommander_lite.model.PointRect;
import net.jalrotro.kommander_lite.model.ProjectInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteClientTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Set by onSocketEvent, and only while this test is registered on the default EventBus.
     */
    private SocketEvent socketEvent;

    @Subscribe
    public void onSocketEvent(SocketEvent event) {
        socketEvent = event;
    }

    /**
     * fail throws, so the return after it only satisfies the compiler; the caught error's toString
     * is its display text.
     */
    private static String errorText(RemoteClient client, KommanderMsg msg) {
        try {
            client.sendRequest(msg);
            fail("no error for " + msg);
            return null;
        } catch (KommanderError e) {
            return e.toString();
        }
    }

    @Test
    public void projectInfoIsTheServersProject() throws Exception {
        ProjectInfo info = client("pad-2", false).getProjectInfo();
        assertEquals("新年晚会", info.getProjectName());
        assertEquals("素材", info.getMediaLibs().get(0).getName());
        assertEquals("video-1 pic-1", info.getMediaLibs().get(0).process().stream().map(Media::getId).collect(Collectors.joining(" ")));
        assertEquals("plan-2", info.getOutPutingPrePlanId());
        PointRect position = info.getProgramFileById("file-2").getPosition();
        assertEquals(100, position.getX(), 0);
        assertEquals(640, position.getWidth(), 0.001);
        assertEquals(360, position.getHeight(), 0.001);
        assertEquals("pic-1", info.getProgramFileById("file-2").getMedia().getId());
        assertTrue(info.hasOffice());
        assertEquals(1, info.getScreens().size());
        assertEquals(-40, info.getCanvasPosition().cavasYOffset);
        assertEquals(60, info.getVolume());
        assertTrue(info.isRealMode());
        assertEquals("file-1", info.getSelectFile());
    }

    @Test
    public void refusedAndBrokenRequestsRaiseTheirErrors() throws Exception {
        RemoteClient client = client("pad-2", false);
        // ShowServer refuses any command it has no case for and sends its own msg, and the client
        // surfaces that msg as the error text.
        assertEquals("不支持的命令: KommanderMsg_Unknown", errorText(client, new KommanderMsg("KommanderMsg_Unknown")));
        client.closeBlocking();
        assertEquals("连接已关闭", errorText(client, KommanderMsg.play()));

        // Registered only around this part and unregistered in finally, so the subscriber does not
        // stay on the shared default bus if an assertion fails.
        EventBus.getDefault().register(this);
        try {
            // This client was never connected, so sending fails with the disconnected text and a
            // SocketEvent is posted.
            assertEquals("连接已断开", errorText(new RemoteClient("127.0.0.1", 1702), KommanderMsg.play()));
            assertNotNull(socketEvent);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
