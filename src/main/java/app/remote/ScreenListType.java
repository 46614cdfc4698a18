/*
 * Captures the generic type List<ProgramFile> for Gson; getProjectInfo uses it to parse the screen
 * list reply.
 */
package app.remote;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.jalrotro.kommander_lite.model.ProgramFile;

public class ScreenListType extends TypeToken<List<ProgramFile>> {
    public final RemoteClient client;

    public ScreenListType(RemoteClient client) {
        super();
        this.client = client;
    }
}
