/*
 * Holds a project's state: media libraries, program files, screens, output flags such as black
 * screen and mute, volume, canvas position and pre-plan ids. hasLottery and hasOffice are derived
 * from the program files, but only setProgramFiles recomputes them. Assigning the programFiles
 * field directly leaves the flags as they were. Besides that, the accessors only read or write the
 * matching field.
 */
package net.jalrotro.kommander_lite.model;

import java.util.List;

public final class ProjectInfo {
    public String projectName;
    public List<MediaLib> mediaLibs;
    public boolean blackScreen;
    public boolean mute;
    public String selectFile;
    public int volume;
    public CanvasPosition canvasPosition;
    public List<ProgramFile> programFiles;
    public List<ProgramFile> screens;
    public boolean realMode;
    public int lotteryState;
    public String editingPrePlanId;
    public String outPutingPrePlanId;
    public boolean hasLottery = false;
    public boolean hasOffice = false;

    public CanvasPosition getCanvasPosition() {
        return canvasPosition;
    }

    public String getEditingPrePlanId() {
        return editingPrePlanId;
    }

    public int getLotteryState() {
        return lotteryState;
    }

    public List<MediaLib> getMediaLibs() {
        return mediaLibs;
    }

    public String getOutPutingPrePlanId() {
        return outPutingPrePlanId;
    }

    /**
     * Returns the first file whose id equals sourceId, or null if there is no match. A null
     * sourceId returns null before the list is touched. With a non-null id, programFiles must be
     * non-null or the for-each throws NullPointerException.
     */
    public ProgramFile getProgramFileById(String sourceId) {
        if (sourceId == null) return null;
        for (ProgramFile mProgramFile : programFiles) {
            if (sourceId.equals(mProgramFile.getId())) {
                return mProgramFile;
            }
        }
        return null;
    }

    public List<ProgramFile> getProgramFiles() {
        return programFiles;
    }

    public String getProjectName() {
        return projectName;
    }

    public List<ProgramFile> getScreens() {
        return screens;
    }

    public String getSelectFile() {
        return selectFile;
    }

    public int getVolume() {
        return volume;
    }

    public boolean hasLottery() {
        return hasLottery;
    }

    public boolean hasOffice() {
        return hasOffice;
    }

    public boolean isBlackScreen() {
        return blackScreen;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isRealMode() {
        return realMode;
    }

    public void setBlackScreen(boolean blackScreen) {
        this.blackScreen = blackScreen;
    }

    public void setCanvasPosition(CanvasPosition canvasPosition) {
        this.canvasPosition = canvasPosition;
    }

    public void setEditingPrePlanId(String editingPrePlanId) {
        this.editingPrePlanId = editingPrePlanId;
    }

    public void setLotteryState(int lotteryState) {
        this.lotteryState = lotteryState;
    }

    public void setMediaLibs(List<MediaLib> mediaLibs) {
        this.mediaLibs = mediaLibs;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setOutPutingPrePlanId(String outPutingPrePlanId) {
        this.outPutingPrePlanId = outPutingPrePlanId;
    }

    /**
     * Clears both flags first, so a null list, or one with no matching types, leaves both false.
     * Every file must have a non-null media, or getType throws.
     */
    public void setProgramFiles(List<ProgramFile> programFiles) {
        this.programFiles = programFiles;
        this.hasLottery = false;
        this.hasOffice = false;
        if (programFiles == null) return;
        for (ProgramFile file : programFiles) {
            // Stops scanning once both flags are set. For files of types [video, PPT, LOTTERY],
            // hasOffice becomes true at the second file and hasLottery at the third.
            if (hasLottery && hasOffice) break;
            int type = file.getMedia().getType();
            // media types: office documents and lottery
            switch (type) {
                // The three office types fall through to the same branch, and any type not listed
                // is ignored.
                case Media.MT_PPT:
                case Media.MT_WORD:
                case Media.MT_EXCEL:
                    this.hasOffice = true;
                    break;
                case Media.MT_LOTTERY:
                    this.hasLottery = true;
                    break;
            }
        }
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRealMode(boolean realMode) {
        this.realMode = realMode;
    }

    public void setScreens(List<ProgramFile> screens) {
        this.screens = screens;
    }

    public void setSelectFile(String selectFile) {
        this.selectFile = selectFile;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        // Only some fields are printed, so screens, the pre-plan ids and the flags do not appear.
        return "ProjectInfo{" +
                "projectName='" + projectName + '\'' +
                ", mediaLibs=" + mediaLibs +
                ", blackScreen=" + blackScreen +
                ", mute=" + mute +
                ", volume=" + volume +
                ", canvasPosition=" + canvasPosition +
                ", programFiles=" + programFiles +
                '}';
    }
}
