/*
 * Runtime exception carrying a numeric error code, an optional JSON payload and a message, with
 * helpers that turn any throwable into user-facing text from the app's string resources. toString
 * prefers the explicit message and otherwise maps the code, while valueOf and process choose which
 * error to show. No constructor passes a message to the superclass, so getMessage() stays null and
 * toString is the text to use.
 */
package net.jalrotro.kommander_lite.model;

import android.util.Log;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.TimeoutException;

import net.jalrotro.kommander_lite.MyApp;
import net.jalrotro.kommander_lite.R;

import org.json.JSONObject;

public final class KommanderError extends RuntimeException {
    public static final int CODE_ALERT_ERROR = -6;
    public static final int CODE_CANCEL = -4;
    public static final int CODE_CONNECT_TIMEOUT = -3;
    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_CLOSED = -1;
    public static final int CODE_PASSWORD_ERROR = 1;
    public static final int CODE_LOGIN_ANOTHER = 2;
    public JSONObject data;
    public int code;
    public String errorMsg = null;

    public static String valueOf(Throwable e) {
        // Timeouts and every unrecognised throwable produce the same connect-timeout text; only an
        // unrecognised throwable is logged first.
        if (e instanceof TimeoutException) {
            return MyApp.getInstance().getString(R.string.error_connect_timeout);
        } else if (e instanceof KommanderError) {
            return e.toString();
        }

        Log.println(Log.ERROR, "KommanderError", String.valueOf(e));
        return MyApp.getInstance().getString(R.string.error_connect_timeout);
    }

    public KommanderError(int code) {
        this.code = code;
    }



    public KommanderError(String msg) {
        this.code = 0;
        errorMsg = msg;
    }

    public KommanderError(int code, String msgType, JSONObject data) {
        // When data is present, its "error" field overrides the given code: data {"error":3} with
        // code -2 gives 3. Without that field the given code is kept.
        code = data == null ? code : data.optInt("error", code);
        this.code = code;
        this.data = data;
        if (data != null) {
            // msgType is switched on only when data is non-null, and a null msgType then throws
            // NullPointerException.
            switch (msgType) {
                case KommanderMsg.KommanderMsg_Authentication:
                    switch (code) {
                        case CODE_PASSWORD_ERROR:
                            errorMsg = MyApp.getInstance().getString(R.string.error_password_error);
                            break;
                        case CODE_LOGIN_ANOTHER:
                            errorMsg = MyApp.getInstance().getString(R.string.info_device_connected_s, data.optString("deviceid"));
                            break;
                        case 3:
                            errorMsg = MyApp.getInstance().getString(R.string.error_username_error);
                            // Code 3 gets its own text but is reported as CODE_PASSWORD_ERROR;
                            // other authentication codes leave errorMsg null, so toString falls
                            // back to the code mapping.
                            this.code = CODE_PASSWORD_ERROR;
                            break;
                    }
                    break;
                case KommanderMsg.KommanderMsg_DisconnectWebSocket:
                    errorMsg = MyApp.getInstance().getString(R.string.info_device_connected_s, data.optString("deviceid"));
                    break;
                default:
                    // optString returns an empty string when "msg" is absent, so errorMsg becomes
                    // "" rather than null and toString shows nothing.
                    errorMsg = data.optString("msg");
            }
        }
    }

    public KommanderError(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    /**
     * For a CompositeException, returns the first inner KommanderError whose code is not CODE_CONNECT_TIMEOUT,
     * otherwise the last inner throwable, or the CompositeException itself when it holds none.
     */
    public static Throwable process(Throwable throwable) {
        if (!(throwable instanceof CompositeException)) return throwable;
        Iterable<Throwable> throwables = ((CompositeException) throwable).getExceptions();
        Throwable last = throwable;
        for (Throwable t : throwables) {
            last = t;
            if (t instanceof KommanderError && ((KommanderError) t).code != CODE_CONNECT_TIMEOUT) {
                return t;
            }
        }
        return last; // 没有找到合适的错误时返回最后一个
    }

    @Override
    public String toString() {
        // An explicit message, even an empty one, wins over the code mapping.
        if (errorMsg != null) {
            return errorMsg;
        }
        switch (code) {
            case CODE_CANCEL:
                return ""; // 取消时返回空字符串
            case CODE_TIMEOUT:
            case CODE_CONNECT_TIMEOUT:
                return MyApp.getInstance().getString(R.string.error_connect_timeout);
            case CODE_CLOSED:
                return MyApp.getInstance().getString(R.string.error_connect_closed);
            default:
                return MyApp.getInstance().getString(R.string.error_unknow);
        }
    }
}
