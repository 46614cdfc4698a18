/*
 * Pairs an action name with either a JSONObject payload or any other object; data() returns the
 * latter with an unchecked cast, so a wrong type argument fails at the caller.
 */
package net.jalrotro.kommander_lite.model;

import org.json.JSONObject;

public class KommanderAction {
    public final String action;
    public final JSONObject data;

    public KommanderAction(String action, JSONObject data) {
        this.action = action;
        this.data = data;
    }

    public KommanderAction(String action, Object data2) {
        this(action, null);
        this.data2 = data2;

    }

    public Object data2;

    @SuppressWarnings("unchecked")
    public <T> T data() {
        return (T) data2;
    }
}
