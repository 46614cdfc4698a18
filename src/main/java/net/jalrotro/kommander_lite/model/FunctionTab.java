/*
 * Plain holder for one function tab's settings: module type, icon drawable, orientation, a
 * per-line maximum count, a name, a list of command groups and project info. drawable and
 * projectInfo have no accessors and are read or written only through the public fields.
 */
package net.jalrotro.kommander_lite.model;

import android.graphics.drawable.Drawable;

import java.util.List;

public class FunctionTab {
    public static final int SERVER_KOMMANDER = 1;
    public static final int SERVER_KS = 2;
    public static final int COMMON = 0;

    public int moduleType;
    public Drawable drawable;
    public int orientation;
    public int lineMaxNum;
    public String moduleName;
    public List<CommonCommandGroup> commandGroups;
    public ProjectInfo projectInfo;

    public int getModuleType() {
        return moduleType;
    }

    public List<CommonCommandGroup> getCommandGroups() {
        // Unlike CommonCommandGroup.getCommands, this returns the field as is, so it is null until
        // setCommandGroups is called or the field is assigned.
        return commandGroups;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getLineMaxNum() {
        return lineMaxNum;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setCommandGroups(List<CommonCommandGroup> commandGroups) {
        this.commandGroups = commandGroups;
    }

    public void setLineMaxNum(int lineMaxNum) {
        this.lineMaxNum = lineMaxNum;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
