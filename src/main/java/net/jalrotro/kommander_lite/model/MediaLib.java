/*
 * Holds one named media group read through Gson and derives processData, a flat list of the
 * non-group items at any depth in data. Because processData is transient, Gson skips it, so after
 * parsing it stays empty until process() or setData runs.
 */
package net.jalrotro.kommander_lite.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaLib {

    public static final int MT_SCHEME = 8;

    @SerializedName(value = "MediaGroup")
    public String name;
    @SerializedName(value = "MediaGrouptype")
    public int type;

    public List<Media> data;

    public transient List<Media> processData = new ArrayList<>();



    public String getName() {
        return name;
    }

    public List<Media> getData() {
        return data;
    }

    /**
     * A null media or null child list gives an empty list, so an empty group adds nothing.
     */
    private List<Media> process(Media media) {
        if (media == null || media.getData() == null) return Collections.emptyList();
        ArrayList<Media> files = new ArrayList<>();
        for (Media item : media.getData()) {
            if (item.isGroup()) {
                files.addAll(process(item));
            } else {
                files.add(item);
            }
        }
        return files;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<Media> data) {
        this.data = data;
        this.processData = process();
    }

    public List<Media> getProcessData() {
        return processData;
    }

    /**
     * Flattens depth first, dropping the group entries themselves, so [A, G{B, H{C}}, D] becomes
     * [A, B, C, D].
     */
    public List<Media> process() {
        // A null data list is replaced with an empty one, which gives an empty processData.
        if (this.data == null) {
            this.data = new ArrayList<Media>();
        }
        List<Media> datas = new ArrayList<>();
        for (Media media : data) {
            if (media.isGroup()) {
                datas.addAll(process(media));
            } else {
                datas.add(media);
            }
        }

        processData = datas;
        return datas;
    }

    public int getType() {
        return type;
    }


    @Override
    public String toString() {
        return "MediaLib{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", data=" + data +
                '}';
    }
}
