/*
 * Describes one media item: a bit-flag type, id, name, url, thumbnail and, for groups, a list of
 * child items. loadImage chooses what an ImageView shows. Picture and video types load a thumbnail
 * through the RemoteClient. Other types use the icon and color registered in resMaps for their
 * exact type value, and fall back to the remote thumbnail when none is registered.
 */
package net.jalrotro.kommander_lite.model;

import android.util.SparseArray;
import android.widget.ImageView;

import app.remote.RemoteClient;

import java.util.List;

public class Media {


    /**
     * Apart from MT_NULL, each flag is a distinct bit, so flags combine with | as MT_OFFICE does,
     * and can be tested with &.
     */
    public static final int MT_NULL = 0;
    public static final int MT_VIDEOFILE = 0x00000001;
    public static final int MT_AUDIOFILE = 0x00000002;
    public static final int MT_PICTUREFILE = 0x00000004;
    public static final int MT_SCREENSHOT = 0x00000008;
    public static final int MT_SUBTITLE = 0x00000010;
    public static final int MT_CAPTUREDEV = 0x00000020;
    public static final int MT_PPT = 0x00000040;
    public static final int MT_HTTP = 0x00000080;
    public static final int MT_WORD = 0x00002000;
    public static final int MT_PDF = 0x00004000;
    public static final int MT_EXCEL = 0x00008000;
    public static final int MT_ENTRANCE = 0x00010000;
    public static final int MT_PREVPLAN = 0x00020000;
    public static final int MT_COUNTDOWN = 0x00040000;
    public static final int MT_BOX = 0x20000000;
    public static final int MT_COLORWORD = 0x8000000;
    public static final int MT_EFFECT = 0x02000000;
    public static final int MT_LOTTERY = 0x01000000;
    public static final int MT_OFFICE = MT_PPT | MT_WORD | MT_PDF | MT_EXCEL;

    public static final int MT_CLOCK = 0x00000800;
    public static final int MT_POSITIVETIME = 0x400000;
    public static final int MT_SIMULATECLOCK = 0x200000;
    public static final int MT_PROGRAM = 0x00000100;
    public static final int MT_ALL = 0x10000000;


    public static final int MT_NDI   = 0x00800000;
    public static final int MT_PLAYLIST = 0x00000400;
    public static final int MT_WEATHER = 1 << 20;
    public static final int MT_TABLEFORM = 1 << 19;
    public static final int MT_MONITOR = 0x00000200;
    public static final int MT_BROWSER = 0x00001000;

    /**
     * loadImage tests this with & for the picture and video bits, but looks up resMaps using the
     * whole value.
     */
    public int type;

    public String id;
    public String name;

    public String url;
    public String thumb;
    /**
     * Group entries keep their children in data, and MediaLib replaces them with their non-group
     * descendants.
     */
    public boolean isGroup;
    public boolean isInsert;

    public List<Media> data;

    /**
     * Example: for MT_PICTUREFILE | MT_BOX, 0x20000004 & 0x5 is 4, so the remote thumbnail is
     * loaded. For MT_PPT the result is 0, so resMaps.get(MT_PPT) decides. Every branch returns
     * true.
     */
    public boolean loadImage(RemoteClient remoteClient, ImageView imageView)
    {
        // Video and picture files get a real thumbnail; other types use a fixed icon when one is registered
        if ((type & (Media.MT_PICTUREFILE | Media.MT_VIDEOFILE)) > 0) {
            remoteClient.loadThumbnail(this, imageView,null);
        }
        else {
            // SparseArray.get returns null for an unregistered key, which leads to the remote
            // thumbnail below.
            MediaRes res = resMaps.get(getType());
            if (res != null) {
                imageView.setImageResource(res.imgSrc);
                imageView.setBackgroundColor(res.color);
            } else {
                remoteClient.loadThumbnail(this, imageView,null);
            }
        }
        return true;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }


    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isInsert() {
        return isInsert;
    }

    public void setInsert(boolean insert) {
        isInsert = insert;
    }

    public List<Media> getData() {
        return data;
    }

    public void setData(List<Media> data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Media{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type  +
                '}';
    }

    /**
     * The constructor takes its arguments in the order color, imgSrc, nameId, not in field order.
     */
    public final static class MediaRes {
        public int nameId;
        public int color;
        public int imgSrc;

        public MediaRes(int color, int imgSrc, int nameId) {
            this.color = color;
            this.imgSrc = imgSrc;
            this.nameId = nameId;
        }
    }

    /**
     * Static and shared by every instance; keyed by exact type value, so a combined type needs its
     * own entry.
     */
    public final static SparseArray<MediaRes> resMaps = new SparseArray<MediaRes>();


}
