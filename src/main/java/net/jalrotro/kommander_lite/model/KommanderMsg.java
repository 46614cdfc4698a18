/*
 * Builds and carries command messages that are sent as JSON through Gson. Each message holds a
 * command string, a map of named parameters and a string ID. The static factory methods all start
 * from the one-argument constructor, then chain add calls to fill in the keys that command needs.
 * A message built with the no-argument constructor has null fields until JSON or the setters fill
 * them.
 */
package net.jalrotro.kommander_lite.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public final class KommanderMsg {
    /**
     * Gson reads and writes this field under the JSON key KommanderMsg instead of cmd, so renaming
     * the Java field does not change the wire format.
     */
    @SerializedName(value = "KommanderMsg")
    public String cmd;
    /**
     * Each command constant's value equals its own name, and the factory methods below store these
     * strings in cmd.
     */
    public static final String KommanderMsg_GetCurSelectFile = "KommanderMsg_GetCurSelectFile";
    public static final String KommanderMsg_ProjectInfo = "KommanderMsg_ProjectInfo";
    public static final String KommanderMsg_Authentication = "KommanderMsg_Authentication";
    public static final String KommanderMsg_UpdateViewCanvasInfo = "KommanderMsg_UpdateViewCanvasInfo";
    public static final String KommanderMsg_GetViewCanvasInfo = "KommanderMsg_GetViewCanvasInfo";
    public static final String KommanderMsg_GetProgFileMute = "KommanderMsg_GetProgFileMute";
    public static final String KommanderMsg_UpdateProgFileList = "KommanderMsg_UpdateProgFileList";
    public static final String KommanderMsg_GetMediaLibs = "KommanderMsg_GetMediaLibs";
    public static final String KommanderMsg_UpdateBlackScreen = "KommanderMsg_UpdateBlackScreen";
    public static final String KommanderMsg_GetBlackScreen = "KommanderMsg_GetBlackScreen";
    public static final String KommanderMsg_GetThumbnailImage = "KommanderMsg_GetThumbnailImage";


    public static final String KommanderMsg_UpdateScreenList = "KommanderMsg_UpdateScreenList";
    public static final String KommanderMsg_GetModuleList = "KommanderMsg_GetModuleList";
    public static final String KommanderMsg_DisconnectWebSocket = "KommanderMsg_DisconnectWebSocket";
    public static final String KommanderMsg_MediaLibsChanged = "KommanderMsg_MediaLibsChanged";


    public static final String KommanderMsg_GetUserMode = "KommanderMsg_GetUserMode";
    public static final String KommanderMsg_filePositionChanged = "KommanderMsg_filePositionChanged";
    public static final String KommanderMsg_LayerAdjust = "KommanderMsg_LayerAdjust";

    public static final String KommanderMsg_DeleteProgFile = "KommanderMsg_DeleteProgFile";
    public static final String KommanderMsg_ClearFileOnCanvas = "KommanderMsg_ClearFileOnCanvas";
    public static final String KommanderMsg_SetProgFilePlayState = "KommanderMsg_SetProgFilePlayState";
    public static final String KommanderMsg_UpdateThumbnailImage = "KommanderMsg_UpdateThumbnailImage";
    public static final String KommanderMsg_SetProgFileMute = "KommanderMsg_SetProgFileMute";
    public static final String KommanderMsg_UpdateUserMode = "KommanderMsg_UpdateUserMode";
    public static final String KommanderMsg_CanvasScaleChanged = "KommanderMsg_CanvasScaleChanged";
    public static final String KommanderMsg_Play = "KommanderMsg_Play";
    public static final String KommanderMsg_Pause = "KommanderMsg_Pause";
    public static final String KommanderMsg_Stop = "KommanderMsg_Stop";
    public static final String KommanderMsg_Mute = "KommanderMsg_Mute";
    public static final String KommanderMsg_DropFile = "KommanderMsg_DropFile";
    public static final String KommanderMsg_SetCurSelectFile = "KommanderMsg_SetCurSelectFile";
    public static final String KommanderMsg_GetPretidingMode = "KommanderMsg_GetPretidingMode";
    public static final String KommanderMsg_SetPretidingMode = "KommanderMsg_SetPretidingMode";
    public static final String KommanderMsg_GetPrePlanUsingMark = "KommanderMsg_GetPrePlanUsingMark";
    public static final String KommanderMsg_UpdatePrePlanUsingMark = "KommanderMsg_UpdatePrePlanUsingMark";
    public static final String KommanderMsg_PlayPrePlan = "KommanderMsg_PlayPrePlan";
    public static final String KommanderMsg_UpdatePreplan = "KommanderMsg_UpdatePreplan";
    public static final String KommanderMsg_OutPutToEchoWindow = "KommanderMsg_OutPutToEchoWindow";
    public static final String KommanderMsg_ExcuteCentreControlCommand = "KommanderMsg_ExcuteCentreControlCommand";
    public static final String KommanderMsg_BlackScreen = "KommanderMsg_BlackScreen";
    public static final String KommanderMsg_SetBrowserUrl="KommanderMsg_SetBrowserUrl";
    public static final String KommanderMsg_GetCentreControlPublicConfiger="KommanderMsg_GetCentreControlPublicConfiger";
    public static final String KommanderMsg_CopyOutPutToEdit="KommanderMsg_CopyOutPutToEdit";

    public static final String KommanderMsg_AddPreplan = "KommanderMsg_AddPreplan";

    public static final String KommanderMsg_GetLotteryState = "KommanderMsg_GetLotteryState";
    public static final String KommanderMsg_UpdateLotteryState = "KommanderMsg_UpdateLotteryState";


    public static final String KommanderMsg_PrevPage = "KommanderMsg_PrevPage";

    public static final String KommanderMsg_NextPage = "KommanderMsg_NextPage";

    public static final String KommanderMsg_Volume = "KommanderMsg_Volume";

    public static final String KommanderMsg_UpdateStateChanged = "KommanderMsg_UpdateStateChanged";

    public static final String abc = "";


    /**
     * Parameters keyed by name, with values boxed as given to add; being a HashMap, it does not
     * keep insertion order.
     */
    public Map<String, Object> params;
    /**
     * String form of the counter value taken when this message was built, so the first message
     * built with a command gets "0" and the next gets "1".
     */
    public String identificationID;
    /**
     * Class-wide counter shared by all instances. Only the one-argument constructor reads and
     * post-increments it, so messages made with the no-argument constructor or read from JSON do
     * not advance it. It is never reset, so past Integer.MAX_VALUE it wraps to negative IDs.
     */
    public static int _identificationID=0;

    /**
     * Leaves cmd, params and identificationID null; Gson uses a no-argument constructor when one
     * exists, so add throws NullPointerException on such a message until setParams is called.
     */
    public KommanderMsg() {
    }

    /**
     * Post-increment: with the counter at 5 this message gets "5" and the counter moves to 6.
     */
    public KommanderMsg(String cmd) {
        this.cmd = cmd;
        params = new HashMap<>();
        identificationID = String.valueOf(_identificationID++);
    }

    /**
     * The method name differs from the command it sends, which is GetModuleList.
     */
    public static KommanderMsg getFunTab() {
        return new KommanderMsg(KommanderMsg_GetModuleList);
    }

    public static KommanderMsg updateScreenList() {
        return new KommanderMsg(KommanderMsg_UpdateScreenList);
    }

    public static KommanderMsg updateStateChange() {
        return new KommanderMsg(KommanderMsg_UpdateStateChanged);
    }

    public static KommanderMsg outPutToEchoWindow() {
        return new KommanderMsg(KommanderMsg_OutPutToEchoWindow);
    }

    public static KommanderMsg copyOutPutToEdit() {
        return new KommanderMsg(KommanderMsg_CopyOutPutToEdit);
    }

    public static KommanderMsg updateUserMode(int userMode) {
        return new KommanderMsg(KommanderMsg_UpdateUserMode).add("userMode", userMode);
    }

    public static KommanderMsg getUserMode() {
        return new KommanderMsg(KommanderMsg_GetUserMode);
    }

    public static KommanderMsg projectInfo() {
        return new KommanderMsg(KommanderMsg_ProjectInfo);
    }

    /**
     * Same as the six-argument form with seize false and type 0.
     */
    public static KommanderMsg authentication(String ip, String username, String password, String deviceid) {
        return authentication(ip, username, password, deviceid, false, 0);
    }

    /**
     * The parameter net is stored under key type, and seizeAlwaysOnline is stored under key seize.
     */
    public static KommanderMsg authentication(String ip, String username, String password, String deviceid, boolean seizeAlwaysOnline, int net) {
        return new KommanderMsg(KommanderMsg_Authentication).add("password", password).add("username", username)
                .add("deviceid", deviceid).add("ip", ip).add("seize", seizeAlwaysOnline).add("type", net);
    }

    public String getIdentificationID() {
        return identificationID;
    }

    /**
     * Only builds a query for the mute state of the file with this id; it does not return a
     * boolean.
     */
    public static KommanderMsg isMuteMedia(String id) {
        return new KommanderMsg(KommanderMsg_GetProgFileMute).add("id", id);
    }

    public static KommanderMsg clearFileOnCanvas() {
        return new KommanderMsg(KommanderMsg_ClearFileOnCanvas);
    }

    public static KommanderMsg deleteProgFile(String id) {
        return new KommanderMsg(KommanderMsg_DeleteProgFile).add("id", id);
    }

    /**
     * Sets the mute state with key bMute, where isMuteMedia only asks for it.
     */
    public static KommanderMsg muteMedia(String id,boolean isMute) {
        return new KommanderMsg(KommanderMsg_SetProgFileMute).add("id", id).add("bMute",isMute);
    }

    public static KommanderMsg changeMediaPlayState(String id, int playState) {
        KommanderMsg kommandMsg = new KommanderMsg(KommanderMsg_SetProgFilePlayState);
        kommandMsg.add("id", id);
        kommandMsg.add("playState", playState);
        return kommandMsg;
    }

    /**
     * Builds the same message as setUrl, with the same id and url keys, one add call at a time.
     */
    public static KommanderMsg changeWebUrl(String id, String webUrl) {
        KommanderMsg kommandMsg = new KommanderMsg(KommanderMsg_SetBrowserUrl);
        kommandMsg.add("id", id);
        kommandMsg.add("url", webUrl);
        return kommandMsg;
    }

    public static KommanderMsg setUrl(String id, String webUrl) {
        return new KommanderMsg(KommanderMsg_SetBrowserUrl).add("id", id).add("url", webUrl);
    }

    /**
     * Copies connectionType, address, port, com and baudRate from the group, and the send type and
     * text from the command; both arguments must be non-null.
     */
    public static KommanderMsg executeCmd(CommonCommandGroup commandGroup, CommonCommand command) {
        KommanderMsg kommandMsg = new KommanderMsg(KommanderMsg_ExcuteCentreControlCommand);
        kommandMsg.add("connectionType", commandGroup.getConnectionType());
        kommandMsg.add("commandSendType", command.getCommandSendType());
        kommandMsg.add("address", commandGroup.getAddress());
        kommandMsg.add("port", commandGroup.getPort());
        kommandMsg.add("com", commandGroup.getCom());
        kommandMsg.add("baudRate", commandGroup.getBaudRate());
        kommandMsg.add("commandText", command.getCommandText());
        return kommandMsg;
    }

    public static KommanderMsg getZkConfig(){
         return new KommanderMsg(KommanderMsg_GetCentreControlPublicConfiger);
    }

    public static KommanderMsg addPreplan(String name) {
        KommanderMsg kommandMsg = new KommanderMsg(KommanderMsg_AddPreplan);
        kommandMsg.add("name", name);
        return kommandMsg;
    }

    public static KommanderMsg playPrePlan(String id) {
        return new KommanderMsg(KommanderMsg_PlayPrePlan).add("id", id);
    }

    public static KommanderMsg updatePreplan(String id) {
        return new KommanderMsg(KommanderMsg_UpdatePreplan).add("id", id);
    }

    /**
     * Unlike playPrePlan(id), this adds the onlySetReal key; the one-argument form omits the key
     * instead of sending false.
     */
    public static KommanderMsg playPrePlan(String id,boolean onlySetReal) {
        return new KommanderMsg(KommanderMsg_PlayPrePlan).add("id", id).add("onlySetReal",onlySetReal);
    }

    /**
     * Offsets are rounded to the nearest int, with halves going up, so 12.5 becomes 13 and -12.5
     * becomes -12. The keys are spelled cavasXOffset and cavasYOffset.
     */
    public static KommanderMsg canvasPosition(float margin_x, float margin_y) {
        KommanderMsg kommandMsg = new KommanderMsg(KommanderMsg_UpdateViewCanvasInfo);
        int x = Math.round(margin_x);
        int y = Math.round(margin_y);
        return kommandMsg.add("cavasXOffset", x).add("cavasYOffset", y);
    }

    /**
     * The no-argument form sends GetViewCanvasInfo, a different command from the two-argument
     * update.
     */
    public static KommanderMsg canvasPosition() {
        return new KommanderMsg(KommanderMsg_GetViewCanvasInfo);
    }

    /**
     * true sends scaleAdd 1 and false sends -1.
     */
    public static KommanderMsg canvasScaleChanged(boolean bAdd) {
        return new KommanderMsg(KommanderMsg_CanvasScaleChanged).add("scaleAdd", bAdd ? 1 : -1);
    }

    public static KommanderMsg getSelectFile() {
        return new KommanderMsg(KommanderMsg_GetCurSelectFile);
    }

    public static KommanderMsg setSelectFile(String id) {
        return new KommanderMsg(KommanderMsg_SetCurSelectFile).add("id", id);
    }

    public static KommanderMsg getLotteryState(){
        return new KommanderMsg(KommanderMsg_GetLotteryState);
    }

    public static KommanderMsg actionLotteryState(){
        return new KommanderMsg(KommanderMsg_UpdateLotteryState);
    }

    public static KommanderMsg getPrePlanUsingMark() {
        return new KommanderMsg(KommanderMsg_GetPrePlanUsingMark);
    }

    public static KommanderMsg getPretidingMode() {
        return new KommanderMsg(KommanderMsg_GetPretidingMode);
    }

    public static KommanderMsg setPretidingMode(boolean bRealMode) {
        return new KommanderMsg(KommanderMsg_SetPretidingMode).add("realMode", bRealMode);
    }

    public static KommanderMsg pause() {
        return new KommanderMsg(KommanderMsg_Pause);
    }

    /**
     * The no-argument pause, play, stop and mute overloads leave out the flag key, while the flag
     * versions always send it, even when it is false.
     */
    public static KommanderMsg pause(boolean onlySetReal) {
        return new KommanderMsg(KommanderMsg_Pause).add("onlySetReal", onlySetReal);
    }

    public static KommanderMsg nextPage(){
        return new KommanderMsg(KommanderMsg_NextPage);
    }

    public static KommanderMsg prePage(){
        return new KommanderMsg(KommanderMsg_PrevPage);
    }

    public static KommanderMsg play(boolean onlySetReal) {
        return new KommanderMsg(KommanderMsg_Play).add("onlySetReal", onlySetReal);
    }

    public static KommanderMsg play() {
        return new KommanderMsg(KommanderMsg_Play);
    }

    public static KommanderMsg stop(boolean onlySetReal) {
        return new KommanderMsg(KommanderMsg_Stop).add("onlySetReal", onlySetReal);
    }

    public static KommanderMsg stop() {
        return new KommanderMsg(KommanderMsg_Stop);
    }

    public static KommanderMsg mute(boolean mute) {
        return new KommanderMsg(KommanderMsg_Mute).add("mute", mute);
    }

    public static KommanderMsg mute() {
        return new KommanderMsg(KommanderMsg_Mute);
    }

    /**
     * The ratios are sent unrounded as Float values, unlike the rounded offsets in canvasPosition.
     */
    public static KommanderMsg dropFile(String id,float xRatio, float yRatio) {
        return new KommanderMsg(KommanderMsg_DropFile).add("id", id).add("x-ratio", xRatio).add("y-ratio", yRatio);
    }

    /**
     * The no-argument overload below sends the same command with an empty parameter map.
     */
    public static KommanderMsg volume(int volume) {
        KommanderMsg kommandMsg = new KommanderMsg(KommanderMsg_Volume);
        kommandMsg.add("volume",volume);
        return kommandMsg;
    }
    public static KommanderMsg volume() {
        return new KommanderMsg(KommanderMsg_Volume);
    }
    public static KommanderMsg thumb(String id) {
        return new KommanderMsg(KommanderMsg_GetThumbnailImage).add("id", id);
    }

    /**
     * The flag version sends UpdateBlackScreen under key blackscreen, and the no-argument version
     * sends GetBlackScreen.
     */
    public static KommanderMsg blackScreen(boolean blackScreen) {
        return new KommanderMsg(KommanderMsg_UpdateBlackScreen).add("blackscreen", blackScreen);
    }

    public static KommanderMsg blackScreen() {
        return new KommanderMsg(KommanderMsg_GetBlackScreen);
    }

    public static KommanderMsg mediaLibs() {
        return new KommanderMsg(KommanderMsg_GetMediaLibs);
    }

    public static KommanderMsg programFileList() {
        return new KommanderMsg(KommanderMsg_UpdateProgFileList);
    }

    /**
     * Sends all four corners, each coordinate passed through Math.round, under eight dotted keys
     * such as leftTop.x; position must be non-null.
     */
    public static KommanderMsg programFilePosition(String id, PointRect position) {
        KommanderMsg kommandMsg = new KommanderMsg(KommanderMsg_filePositionChanged);
        kommandMsg.add("id", id);
        kommandMsg.add("leftTop.x", Math.round(position.lt_x));
        kommandMsg.add("leftTop.y", Math.round(position.lt_y));
        kommandMsg.add("rightTop.x", Math.round(position.rt_x));
        kommandMsg.add("rightTop.y", Math.round(position.rt_y));
        kommandMsg.add("leftBottom.x", Math.round(position.lb_x));
        kommandMsg.add("leftBottom.y", Math.round(position.lb_y));
        kommandMsg.add("rightBottom.x", Math.round(position.rb_x));
        kommandMsg.add("rightBottom.y", Math.round(position.rb_y));
        return kommandMsg;
    }

    public static KommanderMsg layerAdjust(String id, int topmost) {
        KommanderMsg kommandMsg = new KommanderMsg(KommanderMsg_LayerAdjust);
        kommandMsg.add("id", id);
        kommandMsg.add("layerAdjust", topmost);
        return kommandMsg;
    }

    public String getCmd() {
        return cmd;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setIdentificationID(String identificationID) {
        this.identificationID = identificationID;
    }

    /**
     * add writes into whatever map is set here, so if the map passed in cannot be modified, add
     * fails.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * identificationID is left out of the text.
     */
    @Override
    public String toString() {
        return "KommanderMsg{" +
                "cmd=" + getCmd() +
                ",params=" + params +
                '}';
    }

    /**
     * Replaces any earlier value under the same key and returns this for chaining.
     */
    public KommanderMsg add(String key, Object value) {
        params.put(key, value);
        return this;
    }

}
