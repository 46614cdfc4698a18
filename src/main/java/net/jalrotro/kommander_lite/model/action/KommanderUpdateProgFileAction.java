/*
 * Wraps a list of program files in a final reference; the list is stored as given, so its contents
 * can still change.
 */
package net.jalrotro.kommander_lite.model.action;

import java.util.List;

import net.jalrotro.kommander_lite.model.ProgramFile;

public class KommanderUpdateProgFileAction {
    public final List<ProgramFile> data;

    public KommanderUpdateProgFileAction(List<ProgramFile> data) {
        this.data = data;
    }
}
