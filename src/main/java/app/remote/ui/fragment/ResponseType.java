/*
 * Carries one Type field, fixed to JSONObject.class for every instance.
 */
package app.remote.ui.fragment;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 应答保持为JSONObject
 */
public final class ResponseType {
    public final Type type = JSONObject.class;
}
