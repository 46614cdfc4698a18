/*
 * Connects to a Kommander server over a WebSocket and turns its asynchronous messages into
 * blocking request and response calls. connect builds an RxJava chain: openSocket reuses or opens
 * a socket, authenticate logs in through checkVersion and checks the protocol version, and retry
 * handlers show dialogs for alert errors or a seized account. Every request goes through
 * sendRequest, which registers a ResponseCallback in handlers under the message's
 * identificationID, sends JSON and blocks up to three seconds. onMessage, on the socket thread,
 * finds that callback and releases the waiting caller, while messages without an ID are posted to
 * EventBus. request, requestWithType and the Rx wrappers convert the raw JSON with Gson.
 */
package app.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import app.remote.event.SocketEvent;
import app.remote.util.ImageUtils;
import app.remote.util.Result;

import com.google.gson.internal.Primitives;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Closeable;
import java.lang.reflect.Type;
import java.net.URI;
import java.nio.channels.NotYetConnectedException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.jalrotro.kommander_lite.MyApp;
import net.jalrotro.kommander_lite.R;
import net.jalrotro.kommander_lite.model.CanvasPosition;
import net.jalrotro.kommander_lite.model.KServer;
import net.jalrotro.kommander_lite.model.KommanderAction;
import net.jalrotro.kommander_lite.model.KommanderError;
import net.jalrotro.kommander_lite.model.KommanderMsg;
import net.jalrotro.kommander_lite.model.Media;
import net.jalrotro.kommander_lite.model.ProjectInfo;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kommander远程客户端
 */
public final class RemoteClient extends WebSocketClient implements Closeable {

    /**
     * Shared client, set only after a login succeeds; connect reads it to reuse an open socket to
     * the same host.
     */
    public static RemoteClient instance;

    /**
     * Pending request callbacks keyed by identificationID; concurrent because callers add and
     * remove entries while the socket thread reads them in onMessage.
     */
    public Map<String, ResponseCallback> handlers = new ConcurrentHashMap<>();
    /**
     * When true, sendRequest refuses every message with CODE_CANCEL before sending anything.
     */
    public boolean finished = false;

    public RemoteClient(String ip, int port) {
        super(URI.create("ws://" + ip + ":" + port));
    }

    /**
     * 连接
     *
     * @param ip       ip地址
     * @param pswd     密码
     * @param userName 用户名
     * @param version  版本
     * @return 登录结果
     */
    public static Observable<Result<KServer>> connect(String ip, String userName, String pswd, Integer version, Context context) {
        // Holds whichever client authenticate received, so the error and dispose handlers can
        // close it and doOnNext can publish it.
        ResultHolder<RemoteClient> holder = new ResultHolder<>();
        // Read once here, so every resubscription compares against the same earlier instance.
        RemoteClient current = instance;
        // The port passed to openSocket is always 1702 here.
        Observable<Result<KServer>> req =
                Observable.<RemoteClient>create(emitter -> openSocket(current, ip, 1702, emitter))
                        .flatMap(client -> authenticate(holder, ip, userName, pswd, version, context, client));

        // Only alert errors reach the dialog; it never emits a value and ends with CODE_CANCEL
        // when dismissed, so the stream then fails with that cancel error.
        return req
                .retryWhen(errors -> errors.flatMap(th -> {
                    if (!(th instanceof KommanderError)) {
                        return Observable.<Object>error(th);
                    }

                    KommanderError e = (KommanderError) th;
                    if (e.code != KommanderError.CODE_ALERT_ERROR) {
                        return Observable.<Object>error(th);
                    }

                    // AlertDialog must be built on the main thread, hence subscribeOn.
                    return Observable.<Object>create(emitter -> showConnectErrorDialog(context, e, emitter))
                            .subscribeOn(AndroidSchedulers.mainThread());
                }))
                .doOnError(th -> {
                    // On any final error the socket from authenticate is closed, which may be the
                    // reused shared instance.
                    if (holder.value == null) return;
                    holder.value.close();
                })
                .doOnNext(result -> {
                    if (holder.value == null) return;
                    // Publishing happens only after a successful login, so later connect calls and
                    // other code see an authenticated client.
                    instance = holder.value;
                })
                .doOnDispose(() -> disposeClient(holder))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 同一主机上的连接已打开时直接使用，否则新建连接
    private static void openSocket(RemoteClient current, String ip, int port, ObservableEmitter<RemoteClient> emitter) throws InterruptedException {
        // 复用旧连接
        if (current != null && current.getURI().getHost().equals(ip) && current.isOpen()) {
            // Reuse requires the same host string and an open socket; the port is not compared.
            emitter.onNext(current);
            emitter.onComplete();
            return;
        }

        RemoteClient client = new RemoteClient(ip, port);
        // Waits up to three seconds on the io thread; a failed client is closed and CODE_TIMEOUT
        // ends the stream, passing connect's retry unchanged since it is not an alert error.
        if (!client.connectBlocking(3, TimeUnit.SECONDS)) {
            client.close();
            emitter.onError(new KommanderError(KommanderError.CODE_TIMEOUT));
            return;
        }
        emitter.onNext(client);
        emitter.onComplete();
    }

    /**
     * Runs when the subscriber disposes the connect stream and closes whichever client was in use,
     * a reused shared one included.
     */
    private static void disposeClient(ResultHolder<RemoteClient> clientRef) {
        Log.println(Log.ERROR, "RemoteClient", "=========================================");

        if (clientRef.value == null)
            return;
        clientRef.value.close();
    }

    /**
     * 请求登录
     *
     * @param ip       ip地址
     * @param pswd     密码
     * @param userName 用户名
     * @param version  版本
     * @return 登录结果
     */
    private static ObservableSource<Result<KServer>> authenticate(ResultHolder<RemoteClient> holder, String ip, String userName, String pswd, Integer version, Context context, RemoteClient client) {
        // Recorded before login so that a failed or disposed login can still close it.
        holder.value = client;
        // Shared by checkVersion and the seize dialog: it starts false and turns true once the
        // account may be taken over, so the resubscribed login is sent with force.
        ResultHolder<Boolean> isForce = new ResultHolder<>();
        isForce.value = false;
        return Observable.<Result<KServer>>create(emitter -> checkVersion(client, ip, userName, pswd, isForce, context, emitter))
                // 当前账号被抢占时询问是否继续抢占，确认后重新登录
                .retryWhen(errors -> errors.flatMap(th -> {
                    // A value from onConnectFailure resubscribes checkVersion; an error from it
                    // ends the login.
                    return onConnectFailure(isForce, context, th);
                }));
    }

    private static ObservableSource<Object> onConnectFailure(ResultHolder<Boolean> isForce, Context context, Throwable th) {
        // Anything other than a seize error is passed through unchanged and ends the login.
        if (!(th instanceof KommanderError)) {
            return Observable.error(th);
        }

        KommanderError e = (KommanderError) th;
        if (e.code != KommanderError.CODE_LOGIN_ANOTHER) {
            return Observable.error(th);
        }

        // The dialog runs on the main thread, then the result moves back to io so the resubscribed
        // blocking login stays off the main thread.
        return Observable.<Object>create(emitter -> handleSeizedDevice(e, isForce, context, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());
    }

    /**
     * Runs on the io thread and blocks in request; anything thrown here, including errors from
     * request, reaches the emitter as onError.
     */
    private static void checkVersion(RemoteClient client, String ip, String userName, String pswd, ResultHolder<Boolean> isForce, Context context, ObservableEmitter<Result<KServer>> emitter) {
        Result<KServer> data =
                Result.of(client.request(KommanderMsg.authentication(ip, userName, pswd, ClientInfo.DEFAULT_CLIENT_MAC, isForce.value, 0),
                        KServer.class));
        data.get().setIp(ip);
        data.get().setPassword(pswd);
        data.get().setUsername(userName);
        data.get().setType(KServer.KOMMANDER);
        String ver = data.get().getProtocolVersion();
        String productName = data.get().getProductName();
        // 只支持1.0及以下的协议版本
        boolean supported = false;
        if (ver != null) {
            // Example: "2.1" passes when VERSION_MAJOR is above 2, or equal to 2 with
            // VERSION_MINOR at least 1; "1.0.3" or "1" lacks exactly two parts and is rejected, as
            // is a missing or non-numeric version.
            String[] parts = ver.split("\\.");
            if (parts.length == 2) {
                try {
                    int major = Integer.parseInt(parts[0]);
                    int minor = Integer.parseInt(parts[1]);
                    supported = major < KServer.VERSION_MAJOR || major == KServer.VERSION_MAJOR && minor <= KServer.VERSION_MINOR;
                } catch (NumberFormatException e) {
                    supported = false;
                }
            }
        }
        if (!supported) {
            // Thrown as an alert error so connect shows it in a dialog; doOnError then closes the
            // client.
            throw new KommanderError(KommanderError.CODE_ALERT_ERROR, MyApp.getInstance().getString(R.string.message_version_conflict, productName));
        }

        emitter.onNext(data);
        emitter.onComplete();
    }

    /**
     * Never emits a value, so dismissal always ends with CODE_CANCEL; setCancelable(false) leaves
     * the Close button as the only way out.
     */
    private static void showConnectErrorDialog(Context context, KommanderError e, ObservableEmitter<Object> emitter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.tip_connect);
        builder.setMessage(e.toString());
        builder.setNegativeButton(R.string.close, null);
        // 对话框关闭后以取消错误结束
        builder.setOnDismissListener(dialog -> {
            emitter.onError(new KommanderError(KommanderError.CODE_CANCEL));
        });

        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 抢用户对话框
     */
    private static void handleSeizedDevice(KommanderError e, ResultHolder<Boolean> isForce, Context context, ObservableEmitter<Object> emitter) {
        // onConnectFailure only passes seize errors, so this check holds on that path.
        if (e.code != KommanderError.CODE_LOGIN_ANOTHER) {
            return;
        }

        // The device now holding the account; when it is this client's own MAC, the login is
        // retried with force without asking.
        String deviceId = e.data.optString("deviceid");
        if (ClientInfo.DEFAULT_CLIENT_MAC.equals(deviceId)) {
            // 同一设备
            isForce.value = true;
            emitter.onNext(isForce.value);
            emitter.onComplete();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.tip_connect);
        builder.setMessage(MyApp.getInstance().getString(R.string.message_tip_connect_seize, deviceId));
        // isForce is set before emitting, so the resubscribed checkVersion sends force.
        builder.setPositiveButton(MyApp.getInstance().getString(R.string.go_on), (d, which) -> {
            isForce.value = true;
            d.dismiss();
            emitter.onNext(true);
            emitter.onComplete();
        });

        builder.setNegativeButton(MyApp.getInstance().getString(R.string.cancel), null);
        // Cancel, or any dismissal while the emitter is still live, ends the login with
        // CODE_CANCEL.
        builder.setOnDismissListener(d -> {
            if (!emitter.isDisposed()) {
                emitter.onError(new KommanderError(KommanderError.CODE_CANCEL));
            }
        });
        builder.show();
    }

    public void loadThumbnail(Media media, ImageView imageView, Consumer<? super Throwable> errorConsumer) {

        // The tag marks which media the view shows now; a recycled view tagged for other media
        // ignores this late result.
        imageView.setTag(media.getId());

        Observable.<Bitmap>create(emitter -> {
            String thumb = media.getThumb();
            // Uses the cached base64 thumb if present, otherwise fetches it with a blocking
            // request on the io thread and caches it on the media.
            if (thumb == null) {
                JSONObject rel = sendRequest(KommanderMsg.thumb(media.getId()));
                thumb = rel.optString("image");
                media.setThumb(thumb);
            }
            Bitmap bitmap = ImageUtils.base64ToBitmap(thumb);
            emitter.onNext(bitmap);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // Applied only if the view still shows this media.
                    if (media.getId().equals(imageView.getTag())) {
                        imageView.setImageDrawable(null);
                        imageView.setBackground(new BitmapDrawable(imageView.getResources(), bitmap));
                    }
                }, th -> {
                    if (media.getId().equals(imageView.getTag())) {
                        // Without an errorConsumer the view falls back to a failure image;
                        // otherwise the error is handed over.
                        if(errorConsumer == null) {
                            imageView.setImageDrawable(null);
                            imageView.setBackgroundResource(R.drawable.img_loadfail);
                        } else {
                            errorConsumer.accept(th);
                        }
                    }
                });
    }

    /**
     * Wraps the blocking request on an io thread and delivers on the main thread; errors thrown by
     * request arrive as onError.
     */
    public <T> Observable<Result<T>> requestRx(KommanderMsg msg, Class<T> bClass) {
        return Observable.<Result<T>>create(emitter -> {
            Result<T> rel = Result.of(this.request(msg, bClass));
            emitter.onNext(rel);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.println(Log.INFO, "onOpen", getURI().toString());
    }

    /**
     * 带identificationID的是请求的应答，交给对应的handler；没有的是服务器推送，发到EventBus
     */
    @Override
    public void onMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // The null fallback makes a missing ID yield null, marking a server push.
            String id = json.optString("identificationID", null);
            if (id == null) {
                EventBus.getDefault().post(new KommanderAction(json.optString("KommanderMsg"), json.optJSONObject("data")));
                return;
            }
            ResponseCallback cb = handlers.get(id);
            // No callback is found once the waiting request has timed out and removed its handler,
            // so such late replies are dropped.
            if (cb != null) {
                cb.onResponse(json.optInt("result"), json.opt("data"));
            }
        } catch (JSONException e) {
            // A message that is not valid JSON is logged through onError and dropped.
            onError(e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Posts a closed event with the reason, whichever side closed the socket.
        EventBus.getDefault().post(SocketEvent.create(true, reason));
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
        Log.println(Log.INFO, "onError", String.valueOf(ex));
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        Log.println(Log.ERROR, "RemoteClient", "finish");
    }

    /**
     * 获取project info
     *
     * @return ProjectInfo
     */
    public final ProjectInfo getProjectInfo() throws JSONException {
        // Each step below is a separate blocking request of up to three seconds on the calling
        // thread, so any failure except the selected file aborts the method.
        ProjectInfo projectInfo = new ProjectInfo();
        JSONObject project = sendRequest(KommanderMsg.projectInfo());
        projectInfo.setProjectName(project == null ? null : project.optString("projectName"));
        // The name is null only when the reply had no data; then the remaining fields are left
        // unset.
        if (projectInfo.getProjectName() == null) {
            return projectInfo;
        }
        // 资源信息
        projectInfo.setMediaLibs(requestWithType(KommanderMsg.mediaLibs(), new MediaLibListType(this).getType()));

        // 预案
        JSONObject prePlan = sendRequest(KommanderMsg.getPrePlanUsingMark());
        projectInfo.setOutPutingPrePlanId(prePlan.optString("outPutingPrePlanId"));
        projectInfo.setEditingPrePlanId(prePlan.optString("editingPrePlanId"));

        projectInfo.setBlackScreen(this.<JSONObject>sendRequest(KommanderMsg.blackScreen()).optBoolean("blackscreen"));
        projectInfo.setMute(this.<JSONObject>sendRequest(KommanderMsg.mute()).optBoolean("mute"));
        projectInfo.setVolume(this.<JSONObject>sendRequest(KommanderMsg.volume()).optInt("volume"));
        // 画布信息
        projectInfo.setCanvasPosition(request(KommanderMsg.canvasPosition(), CanvasPosition.class));
        // 节目文件
        projectInfo.setProgramFiles(requestWithType(KommanderMsg.programFileList(), new ProgramFileListType(this).getType()));
        // 屏幕列表
        projectInfo.setScreens(requestWithType(KommanderMsg.updateScreenList(), new ScreenListType(this).getType()));

        // getBoolean throws JSONException when realMode is absent, unlike the opt calls around it.
        projectInfo.setRealMode(this.<JSONObject>sendRequest(KommanderMsg.getPretidingMode()).getBoolean("realMode"));

        // 抽奖状态
        projectInfo.setLotteryState(this.<JSONObject>sendRequest(KommanderMsg.getLotteryState()).optInt("state"));

        // A failure fetching the selected file is ignored so the rest of the info is still
        // returned.
        try {
            // 当前选择的文件id
            projectInfo.setSelectFile(this.<JSONObject>sendRequest(KommanderMsg.getSelectFile()).optString("id"));
        } catch (Exception e) {
        }

        return projectInfo;
    }


    /**
     * Blocks the calling thread for up to three seconds; the reply is cast unchecked, so T must
     * match the JSON type sent back.
     */
    public <T> T sendRequest(KommanderMsg msg) {
        if (finished) {
            Log.println(Log.ERROR, "RemoteClient", String.valueOf(msg));
            throw new KommanderError(KommanderError.CODE_CANCEL);
        }

        if (isClosed() || isClosing()) {
            throw new KommanderError(KommanderError.CODE_CLOSED);
        }

        final CountDownLatch latch = new CountDownLatch(1);
        final ResultHolder<T> ret = new ResultHolder<>();
        // Runs on the socket thread; latch countDown and await make its writes to ret visible to
        // the waiting caller.
        ResponseCallback cb = new ResponseCallback() {
            @Override
            public boolean onResponse(int code, Object data) {
                // 缩略图请求返回码为0时也视为成功
                if (code == 1 || (code == 0 && KommanderMsg.KommanderMsg_GetThumbnailImage.equals(msg.getCmd()))) {
                    ret.value = (T) data;
                } else {
                    if (data instanceof KommanderError) {
                        ret.error = (KommanderError) data;
                    } else {
                        // For other failure codes the data is cast to JSONObject and wrapped with
                        // the command name.
                        ret.error = new KommanderError(code, msg.getCmd(), (JSONObject) data);
                    }
                }

                // Clearing waiting lets the caller tell a reply from a timeout.
                ret.waiting = false;
                latch.countDown();

                return true;
            }
        };
        // Registered before sending, so a reply that arrives at once still finds its callback.
        handlers.put(msg.getIdentificationID(), cb);
        try {
            String sendStr = JsonUtils.GSON.toJson(msg);
            Log.println(Log.INFO, "send", msg.getCmd());
            send(sendStr);
        } catch (NotYetConnectedException | WebsocketNotConnectedException e) {
            // A failed send is also reported as a closed socket on EventBus.
            EventBus.getDefault().post(SocketEvent.create(true, null));
            throw new KommanderError(MyApp.getInstance().getString(R.string.error_connect_break));
        }

        try {
            // The return value is ignored; a timeout is detected afterwards through ret.waiting.
            latch.await(3L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and reports a cancel.
            Thread.currentThread().interrupt();
            ret.error = new KommanderError(KommanderError.CODE_CANCEL);
        }

        // 请求结束后剔除失效的handler
        handlers.remove(msg.getIdentificationID());

        // Errors are checked first, so a failed reply is thrown rather than reported as a timeout.
        if (ret.error != null) {
            throw ret.error;
        }
        // Still waiting means no reply arrived within three seconds.
        if (ret.waiting) {
            throw new KommanderError(KommanderError.CODE_TIMEOUT);
        }
        return ret.value;
    }

    public <T> T request(KommanderMsg msg, Class<T> bClass) {
        Object ret = sendRequest(msg);
        if (ret == null) {
            return null;
        }

        // Other types are serialized back to text and parsed by Gson; Primitives.wrap lets
        // int.class cast its result to Integer.
        if (bClass != Object.class && bClass != JSONObject.class && bClass != JSONArray.class) {
            ret = JsonUtils.GSON.fromJson(ret.toString(), (Type) bClass);
            ret = Primitives.wrap(bClass).cast(ret);
        }
        return (T) ret;
    }

    /**
     * Like request, but takes a Type so generic lists built with the TypeToken subclasses can be
     * parsed.
     */
    public final <T> T requestWithType(KommanderMsg msg, Type bClass) {
        Object ret = sendRequest(msg);
        if (ret == null) {
            return null;
        }

        if (bClass != Object.class && bClass != JSONObject.class && bClass != JSONArray.class) {
            ret = JsonUtils.GSON.fromJson(ret.toString(), bClass);
        }
        return (T) ret;
    }

    public void fetchProjectInfo(ObservableEmitter<ProjectInfo> emitter) throws JSONException {
        // Blocks on all of getProjectInfo's requests before emitting.
        ProjectInfo rel = getProjectInfo();

        emitter.onNext(rel);
    }

    public void requestTypedRx(KommanderMsg msg, Type bClass, ObservableEmitter<Result<?>> emitter) {
        Result<?> rel = Result.of(requestWithType(msg, bClass));

        emitter.onNext(rel);
    }

    /**
     * onMessage ignores the returned boolean.
     */
    public interface ResponseCallback {
        boolean onResponse(int code, Object data);
    }

    /**
     * Mutable box shared across lambdas and threads for clients, flags and replies; waiting stays
     * true until a response arrives.
     */
    public static final class ResultHolder<T> {
        public T value;
        public KommanderError error;
        public boolean waiting = true;
    }
}
