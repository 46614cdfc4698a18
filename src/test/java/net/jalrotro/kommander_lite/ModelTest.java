/*
 * Robolectric tests that pin down how the model classes behave without any server: message
 * factories and their JSON, error codes and texts, server identification, rectangle geometry, 2D
 * vector math, and media-library and project lookups. Fixtures come from three helpers: rect()
 * parses the fixed RECT JSON into a new PointRect on every call, and media() and file() build
 * Media and ProgramFile objects by hand. Each test builds its own objects, so tests share no
 * state. The one exception is message identification IDs, which keep counting across calls, so
 * they are compared only to each other.
 */
package net.jalrotro.kommander_lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.remote.JsonUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import net.jalrotro.kommander_lite.model.KServer;
import net.jalrotro.kommander_lite.model.KommanderError;
import net.jalrotro.kommander_lite.model.KommanderMsg;
import net.jalrotro.kommander_lite.model.Media;
import net.jalrotro.kommander_lite.model.MediaLib;
import net.jalrotro.kommander_lite.model.PointRect;
import net.jalrotro.kommander_lite.model.ProgramFile;
import net.jalrotro.kommander_lite.model.ProjectInfo;
import net.jalrotro.kommander_lite.model.math.Line2D;
import net.jalrotro.kommander_lite.model.math.Point2D;
import net.jalrotro.kommander_lite.model.math.Vector2D;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    /**
     * A 4 by 2 axis-aligned rectangle with corners at (0,0), (4,0), (0,2) and (4,2) and its centre
     * at (2,1); the containment and rotation checks below are traced against these numbers.
     */
    private static final String RECT = "{'leftTop.x':0,'leftTop.y':0,'rightTop.x':4,'rightTop.y':0,"
            + "'leftBottom.x':0,'leftBottom.y':2,'rightBottom.x':4,'rightBottom.y':2}";

    /**
     * Parses a new object on every call, so a test that moves or turns one rectangle can start
     * again from the original with another call.
     */
    private static PointRect rect() {
        return JsonUtils.GSON.fromJson(RECT, PointRect.class);
    }

    /**
     * Marks the media as a group exactly when children are given and stores them as its data, so
     * media(id, type) makes a plain leaf with an empty list.
     */
    private static Media media(String id, int type, Media... children) {
        Media media = new Media();
        media.setId(id);
        media.setType(type);
        media.setGroup(children.length > 0);
        media.setData(Arrays.asList(children));
        return media;
    }

    /**
     * The file's media reuses the file id, and its type is the value the hasOffice and hasLottery
     * checks below vary.
     */
    private static ProgramFile file(String id, int type) {
        ProgramFile file = new ProgramFile();
        file.setId(id);
        file.setMedia(media(id, type));
        return file;
    }

    @Test
    public void messagesGoOutUnderTheirWireKeys() {
        KommanderMsg play = KommanderMsg.play(true);
        KommanderMsg next = KommanderMsg.stop();
        // Two factory calls in a row must get numeric IDs one apart, e.g. 41 then 42; the absolute
        // value depends on how many messages were made before, so only the difference is checked.
        assertEquals(Integer.parseInt(play.getIdentificationID()) + 1, Integer.parseInt(next.getIdentificationID()));
        // Serialising with the shared GSON and parsing the result back checks the names used on
        // the wire: the command under KommanderMsg, the arguments under params and the ID as a
        // string under identificationID.
        JsonObject json = JsonParser.parseString(JsonUtils.GSON.toJson(play)).getAsJsonObject();
        assertEquals("KommanderMsg_Play", json.get("KommanderMsg").getAsString());
        assertTrue(json.getAsJsonObject("params").get("onlySetReal").getAsBoolean());
        assertEquals(play.getIdentificationID(), json.get("identificationID").getAsString());

        // The four-argument form leaves seize false and type 0, while StandIn.client passes both
        // explicitly through the six-argument form.
        Map<String, Object> auth = KommanderMsg.authentication("10.0.0.2", "admin", "pw", "dev").getParams();
        assertEquals(Arrays.asList("dev", false, 0), Arrays.asList(auth.get("deviceid"), auth.get("seize"), auth.get("type")));
        // Offsets go out as whole numbers rounded half up, so 12.5 becomes 13 and -12.5 becomes
        // -12, not -13.
        Map<String, Object> canvas = KommanderMsg.canvasPosition(12.5f, -12.5f).getParams();
        assertEquals(Arrays.asList(13, -12), Arrays.asList(canvas.get("cavasXOffset"), canvas.get("cavasYOffset")));
        // Only one corner is moved off the integer grid: a left-top x of 10.6 goes out as 11,
        // while the untouched right-bottom y of 2 stays 2, under the same dotted keys that RECT
        // uses.
        PointRect rect = rect();
        rect.lt_x = 10.6f;
        Map<String, Object> position = KommanderMsg.programFilePosition("f", rect).getParams();
        assertEquals(11, position.get("leftTop.x"));
        assertEquals(2, position.get("rightBottom.y"));

        // Each setting has a form with an argument that sets it and a form without one that reads
        // it. Black screen uses a different command name for each form. Mute and volume tell the
        // read apart only by empty params, which ShowServer's changed() treats as a read because
        // the key is absent.
        assertEquals("KommanderMsg_UpdateBlackScreen", KommanderMsg.blackScreen(true).getCmd());
        assertEquals(true, KommanderMsg.blackScreen(true).getParams().get("blackscreen"));
        assertEquals("KommanderMsg_GetBlackScreen", KommanderMsg.blackScreen().getCmd());
        assertEquals(false, KommanderMsg.mute(false).getParams().get("mute"));
        assertTrue(KommanderMsg.mute().getParams().isEmpty());
        assertEquals(30, KommanderMsg.volume(30).getParams().get("volume"));
        assertTrue(KommanderMsg.volume().getParams().isEmpty());
    }

    @Test
    public void errorsTellTheirText() throws Exception {
        // A code and msg inside the reply's JSON win over the constructor's code, so -2 becomes 7
        // and the text is the server's msg.
        KommanderError overridden = new KommanderError(-2, "KommanderMsg_Play", new JSONObject("{'error':7,'msg':'busy'}"));
        assertEquals(7, overridden.code);
        assertEquals("busy", overridden.toString());
        // Without a msg, the text comes from the command and the code; authentication error 1 has
        // its own fixed text.
        assertEquals("密码错误", new KommanderError(0, "KommanderMsg_Authentication", new JSONObject("{'error':1}")).toString());
        // Authentication error 3 is filed under CODE_PASSWORD_ERROR yet keeps a text of its own,
        // so callers that compare codes treat an unknown user like a wrong password.
        KommanderError unknownUser = new KommanderError(0, "KommanderMsg_Authentication", new JSONObject("{'error':3}"));
        assertEquals(KommanderError.CODE_PASSWORD_ERROR, unknownUser.code);
        assertEquals("用户名不存在", unknownUser.toString());
        // For error 2 the text names the device that holds the account, taken from the reply's
        // deviceid.
        assertTrue(new KommanderError(0, "KommanderMsg_Authentication", new JSONObject("{'error':2,'deviceid':'pad-9'}")).toString().contains("pad-9"));

        // Errors built from a bare code use fixed texts: a cancel has an empty text, and a code
        // with no text of its own, such as 99, falls back to a generic one.
        assertEquals("", new KommanderError(KommanderError.CODE_CANCEL).toString());
        assertEquals("连接超时", new KommanderError(KommanderError.CODE_TIMEOUT).toString());
        assertEquals("连接已关闭", new KommanderError(KommanderError.CODE_CLOSED).toString());
        assertEquals("未知错误", new KommanderError(99).toString());
        // valueOf maps an exception to display text, and both a TimeoutException and an
        // IllegalStateException give the timeout text.
        assertEquals("连接超时", KommanderError.valueOf(new TimeoutException()));
        assertEquals("连接超时", KommanderError.valueOf(new IllegalStateException()));

        // process picks one cause out of a CompositeException and returns that same instance. The
        // connect-timeout error is passed over in favour of the password error, even with a code-2
        // error after it, and in favour of an IOException. Anything that is not composite comes
        // back unchanged.
        KommanderError connectTimeout = new KommanderError(KommanderError.CODE_CONNECT_TIMEOUT);
        KommanderError password = new KommanderError(KommanderError.CODE_PASSWORD_ERROR);
        assertSame(password, KommanderError.process(new CompositeException(connectTimeout, password, new KommanderError(2))));
        IOException io = new IOException();
        assertSame(io, KommanderError.process(new CompositeException(connectTimeout, io)));
        assertSame(io, KommanderError.process(io));
    }

    @Test
    public void serverNormalisesIpProductAndPlayUrl() {
        KServer server = new KServer();
        // Each dotted part is read as a number, so the leading zero of 010 is dropped and the
        // non-numeric x becomes 0.
        server.setIp("010.1.x.3");
        assertEquals("10.1.0.3", server.getIp());
        // The two bytes select the product, and the boolean result varies with the pair: 0xA0 with
        // 0x05 gives true and type KS9000PRO, while 0xA0 with 0x02 gives false.
        assertTrue(server.setType((byte) 0xA0, (byte) 0x05));
        assertEquals(KServer.KS9000PRO, server.getType());
        assertFalse(server.setType((byte) 0xA0, (byte) 0x02));
        assertTrue(server.setType((byte) 0x12, (byte) 0));
        assertEquals("KS938", server.getProductName());
        // A false result does not mean nothing changed: after 0x16 the product name is KS910Plus
        // and the server counts as KS9000.
        assertFalse(server.setType((byte) 0x16, (byte) 0));
        assertEquals("KS910Plus", server.getProductName());
        assertTrue(server.isKS9000());
        server.setType(KServer.KOMMANDER);
        assertFalse(server.isKS9000());
        // The query string is cut off, so ?a=1 is dropped and the host and path are kept.
        server.setPlayUrl("rtsp://h/live?a=1");
        assertEquals("rtsp://h/live", server.getPlayUrl());
    }

    @Test
    public void rectanglesReadMoveResizeAndTurn() {
        // dstRect in the JSON fills the file's position, and corners at x 0 and x 4 give width 4.
        ProgramFile file = JsonUtils.GSON.fromJson("{'id':'f','dstRect':" + RECT + "}", ProgramFile.class);
        assertEquals(4, file.getPosition().getWidth(), 0);
        PointRect rect = rect();
        // Points on an edge count as outside: (2,1) is the centre and inside, (0,1) lies on the
        // left edge and (4.5,1) lies past the right edge.
        assertTrue(rect.contains(2, 1));
        assertFalse(rect.contains(0, 1));
        assertFalse(rect.contains(4.5f, 1));

        // Turning by 90 rotates the corners about the centre (2,1). Left-top (0,0) sits 2 left of
        // it and 1 up, and ends 1 right and 2 up, at (3,-1). Right-bottom (4,2) ends at (1,3). The
        // width, measured along the turned side, stays 4.
        rect.setAngle(90);
        assertEquals(90, rect.getAngle(), 0.01);
        assertArrayEquals(new float[]{3, -1, 1, 3}, new float[]{rect.lt_x, rect.lt_y, rect.rb_x, rect.rb_y}, 1e-4f);
        assertEquals(4, rect.getWidth(), 0.001);

        rect = rect();
        // setX and setY place the left-top corner and keep the size, so an 8 by 1 rectangle moved
        // to (10,-5) ends with its right-bottom at (18,-4).
        rect.setWidth(8);
        rect.setHeight(1);
        rect.setX(10);
        rect.setY(-5);
        assertArrayEquals(new float[]{10, -5, 18, -4}, new float[]{rect.lt_x, rect.lt_y, rect.rb_x, rect.rb_y}, 1e-4f);
    }

    @Test
    public void vectorsAndLines() {
        // The cases expect a result in (0, 2π], measured clockwise in y-up terms from this vector
        // to the other. (0,1) to (1,0) is π/2, the reverse is 3π/2, and two vectors with the same
        // direction give 2π rather than 0.
        assertEquals(Math.PI / 2, new Vector2D(0, 1).angleTo(new Vector2D(1, 0)), 1e-6);
        assertEquals(3 * Math.PI / 2, new Vector2D(1, 0).angleTo(new Vector2D(0, 1)), 1e-6);
        assertEquals(2 * Math.PI, new Vector2D(1, 0).angleTo(new Vector2D(2, 0)), 1e-6);
        // Normalising (3,4), whose length is 5, must give exactly 0.6f and 0.8f, because the list
        // comparison uses equals with no tolerance.
        Vector2D unit = new Vector2D(3, 4).normalize();
        assertEquals(Arrays.asList(0.6f, 0.8f), Arrays.asList(unit.x, unit.y));
        // A vector this short does not come back as a unit vector; its x is 0.
        assertEquals(0, new Vector2D(1e-6f, 0).normalize().x, 0);
        // rotateBy takes radians and turns counterclockwise in y-up terms, so (1,0) turned by π/2
        // becomes (0,1).
        Vector2D turned = new Vector2D(1, 0).rotateBy((float) (Math.PI / 2));
        assertEquals(0, turned.x, 1e-6);
        assertEquals(1, turned.y, 1e-6);
        // Opposite directions count as parallel; perpendicular ones do not.
        assertTrue(new Vector2D(1, 1).isParallelTo(new Vector2D(-2, -2)));
        assertFalse(new Vector2D(1, 1).isParallelTo(new Vector2D(1, -1)));

        // The line runs through the origin along x. The point (15,4) projects to x 15, past the
        // end of the (10,0) direction vector, so the line is treated as unbounded rather than as a
        // segment. getClosePoint returns the distance, here 4, and writes the foot point into the
        // Point2D passed to it.
        Line2D line = new Line2D(new Point2D(0, 0), new Vector2D(10, 0));
        Point2D foot = new Point2D(0, 0);
        assertEquals(4, line.getClosePoint(new Point2D(15, 4), foot), 1e-6);
        assertEquals(Arrays.asList(15f, 0f), Arrays.asList(foot.x, foot.y));
    }

    @Test
    public void libsFlattenAndProjectFlagsFollowFiles() {
        // The library's name comes from the MediaGroup key, and groups G and H nest the leaves B
        // and C.
        MediaLib lib = JsonUtils.GSON.fromJson("{'MediaGroup':'素材','data':[{'id':'A'},"
                + "{'id':'G','isGroup':true,'data':[{'id':'B'},{'id':'H','isGroup':true,'data':[{'id':'C'}]}]},{'id':'D'}]}", MediaLib.class);
        assertEquals("素材", lib.getName());
        // The flattened list stays empty until process() runs.
        assertTrue(lib.getProcessData().isEmpty());
        // process() walks groups depth-first and keeps only leaves, which gives A, B, C, D in
        // document order with G and H left out.
        assertEquals("ABCD", lib.process().stream().map(Media::getId).collect(Collectors.joining()));
        // Setting the data to null leaves the flattened list empty, neither holding the old leaves
        // nor throwing.
        lib.setData(null);
        assertTrue(lib.getProcessData().isEmpty());

        ProjectInfo info = new ProjectInfo();
        // The office and lottery flags follow the media types of the project's files, and a lookup
        // by an unknown id or by null gives null.
        info.setProgramFiles(Arrays.asList(file("ppt", Media.MT_PPT), file("lottery", Media.MT_LOTTERY)));
        assertTrue(info.hasOffice() && info.hasLottery());
        assertEquals("lottery", info.getProgramFileById("lottery").getId());
        assertNull(info.getProgramFileById("none"));
        assertNull(info.getProgramFileById(null));
        // A type that combines the PPT value with the video-file value counts as neither office
        // nor lottery.
        info.setProgramFiles(Arrays.asList(file("mixed", Media.MT_PPT | Media.MT_VIDEOFILE)));
        assertFalse(info.hasOffice() || info.hasLottery());
        // A null file list gives false rather than failing.
        info.setProgramFiles(null);
        assertFalse(info.hasOffice());
    }
}
