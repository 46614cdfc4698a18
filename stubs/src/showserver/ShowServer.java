/*
 * Stand-in for the media show server that the app remote-controls. The real server is a host
 * program that drives screens and players; it is not rebuilt here. This one keeps the state that
 * the app reads and changes (a project read from stubs/project.json, black screen, mute, volume,
 * play state, page, the device that holds the account) and answers the app's WebSocket requests
 * from it. Settings: stubs/server.properties, each overridable by a system property.
 */
package showserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class ShowServer extends WebSocketServer {
    /** Reply results: 1 success, -1 failure with the error code and text in data. */
    public static final int OK = 1;
    public static final int FAILED = -1;
    public static final int WRONG_PASSWORD = 1;
    public static final int ACCOUNT_HELD = 2;
    public static final int UNKNOWN_USER = 3;
    public static final int REFUSED = 4;

    public final Properties settings;
    public final Path dir;
    /** The project file's content, which also holds the live state. */
    public final JsonObject state;
    public final CountDownLatch started = new CountDownLatch(1);
    public WebSocket holder;
    public String holderDevice;

    public ShowServer(Properties settings) throws IOException {
        super(new InetSocketAddress(settings.getProperty("host"), Integer.parseInt(settings.getProperty("port"))));
        this.settings = settings;
        dir = Paths.get(settings.getProperty("dir"));
        state = JsonParser.parseString(Files.readString(dir.resolve("project.json"))).getAsJsonObject();
        setReuseAddr(true);
    }

    public static Properties settings() throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "server.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        for (String name : settings.stringPropertyNames()) {
            settings.setProperty(name, System.getProperty(name, settings.getProperty(name)));
        }
        return settings;
    }

    public static void main(String[] args) throws Exception {
        ShowServer server = new ShowServer(settings());
        server.start();
        server.started.await();
        System.out.println("show server stand-in listening on " + server.getAddress());
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        if (conn == holder) {
            holder = null;
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        String cmd = request.get("KommanderMsg").getAsString();
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("KommanderMsg", cmd);
        reply.add("identificationID", request.get("identificationID"));
        try {
            JsonElement data = answer(conn, cmd, params);
            reply.addProperty("result", OK);
            reply.add("data", data);
        } catch (Refusal refusal) {
            reply.addProperty("result", FAILED);
            reply.add("data", refusal.data);
        }
        conn.send(reply.toString());
    }

    private JsonElement answer(WebSocket conn, String cmd, JsonObject params) throws Refusal {
        switch (cmd) {
            case "KommanderMsg_Authentication":
                return authenticate(conn, params);
            case "KommanderMsg_ProjectInfo":
                return pick("projectName");
            case "KommanderMsg_GetMediaLibs":
                return state.get("mediaLibs");
            case "KommanderMsg_UpdateProgFileList":
                return state.get("programFiles");
            case "KommanderMsg_UpdateScreenList":
                return state.get("screens");
            case "KommanderMsg_GetPrePlanUsingMark":
                return pick("outPutingPrePlanId", "editingPrePlanId");
            case "KommanderMsg_GetViewCanvasInfo":
                return pick("cavasXOffset", "cavasYOffset");
            case "KommanderMsg_GetPretidingMode":
                return pick("realMode");
            case "KommanderMsg_GetLotteryState":
                return rename("lotteryState", "state");
            case "KommanderMsg_GetCurSelectFile":
                return rename("selectFile", "id");
            case "KommanderMsg_GetBlackScreen":
                return pick("blackscreen");
            case "KommanderMsg_UpdateBlackScreen":
                state.add("blackscreen", params.get("blackscreen"));
                // the switch is done at once, so the reply and the push say it is over
                state.addProperty("blackscreenSwitching", false);
                return pushed(conn, cmd, pick("blackscreen", "blackscreenSwitching"));
            case "KommanderMsg_Mute":
                return changed(conn, cmd, params, "mute");
            case "KommanderMsg_Volume":
                return changed(conn, cmd, params, "volume");
            case "KommanderMsg_Play":
            case "KommanderMsg_Pause":
            case "KommanderMsg_Stop":
                state.addProperty("playState", cmd.substring("KommanderMsg_".length()).toLowerCase());
                return pick("playState");
            case "KommanderMsg_PrevPage":
                state.addProperty("page", Math.max(1, state.get("page").getAsInt() - 1));
                return pick("page");
            case "KommanderMsg_NextPage":
                state.addProperty("page", state.get("page").getAsInt() + 1);
                return pick("page");
            case "KommanderMsg_GetThumbnailImage":
                return thumbnail(params.get("id").getAsString());
            default:
                throw new Refusal(REFUSED, "不支持的命令: " + cmd);
        }
    }

    /**
     * Unknown user, wrong password, or an account held by another connection unless seize is set;
     * seize hands the account to the new connection.
     */
    private JsonElement authenticate(WebSocket conn, JsonObject params) throws Refusal {
        if (!settings.getProperty("username").equals(params.get("username").getAsString())) {
            throw new Refusal(UNKNOWN_USER, "用户不存在");
        }
        if (!settings.getProperty("password").equals(params.get("password").getAsString())) {
            throw new Refusal(WRONG_PASSWORD, "密码错误");
        }
        if (holder != null && holder != conn && !params.get("seize").getAsBoolean()) {
            Refusal refusal = new Refusal(ACCOUNT_HELD, "账号已在其他设备登录");
            refusal.data.addProperty("deviceid", holderDevice);
            throw refusal;
        }
        holder = conn;
        holderDevice = params.get("deviceid").getAsString();
        JsonObject server = new JsonObject();
        for (String name : new String[]{"serverName", "productName", "protocolVersion", "playUrl"}) {
            server.addProperty(name, settings.getProperty(name));
        }
        return server;
    }

    private JsonElement thumbnail(String mediaId) throws Refusal {
        Path file = dir.resolve("thumbs").resolve(mediaId + ".png");
        if (!Files.isRegularFile(file)) {
            throw new Refusal(REFUSED, "没有缩略图: " + mediaId);
        }
        try {
            JsonObject image = new JsonObject();
            image.addProperty("image", Base64.getEncoder().encodeToString(Files.readAllBytes(file)));
            return image;
        } catch (IOException e) {
            throw new Refusal(REFUSED, e.toString());
        }
    }

    /** A command that reads the key without the parameter and sets it with it. */
    private JsonObject changed(WebSocket conn, String cmd, JsonObject params, String key) {
        if (!params.has(key)) {
            return pick(key);
        }
        state.add(key, params.get(key));
        return pushed(conn, cmd, pick(key));
    }

    /** Pushes the change to every other connection and returns it as the reply. */
    private JsonObject pushed(WebSocket from, String cmd, JsonObject data) {
        JsonObject push = new JsonObject();
        push.addProperty("KommanderMsg", cmd);
        push.add("data", data);
        for (WebSocket conn : getConnections()) {
            if (conn != from && conn.isOpen()) {
                conn.send(push.toString());
            }
        }
        return data;
    }

    private JsonObject pick(String... keys) {
        JsonObject data = new JsonObject();
        for (String key : keys) {
            data.add(key, state.get(key));
        }
        return data;
    }

    private JsonObject rename(String key, String replyKey) {
        JsonObject data = new JsonObject();
        data.add(replyKey, state.get(key));
        return data;
    }

    /** A refused request: the reply's data holds the error code and the text. */
    public static final class Refusal extends Exception {
        public final JsonObject data = new JsonObject();

        public Refusal(int code, String msg) {
            super(msg);
            data.addProperty("error", code);
            data.addProperty("msg", msg);
        }
    }
}
