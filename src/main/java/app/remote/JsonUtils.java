/*
 * One shared Gson instance, so dates are written and read as yyyy-MM-dd HH:mm:ss text everywhere.
 */
package app.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonUtils {
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
}
