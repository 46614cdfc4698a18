/*
 * Captures the generic type List<MediaLib> for Gson, so getProjectInfo can parse the media library
 * reply into that list.
 */
package app.remote;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.jalrotro.kommander_lite.model.MediaLib;

public class MediaLibListType extends TypeToken<List<MediaLib>> {
    public final RemoteClient client;

    public MediaLibListType(RemoteClient client) {
        super();
        this.client = client;
    }
}
