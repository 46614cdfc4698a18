/*
 * Holds one program file: its rectangle (read from JSON "dstRect"), media, name, id and mute flag.
 * update copies position, media and name from another file by reference, so both objects then
 * share the same PointRect and Media, while id and bMute keep their values. toString prints the id
 * under the label sourceId.
 */
package net.jalrotro.kommander_lite.model;

import com.google.gson.annotations.SerializedName;

public class ProgramFile {
    @SerializedName("dstRect")
    public PointRect position;
    public Media media;
    public String name;
    public String id;
    public boolean bMute;

    public String getId() {
        return id;
    }

    public Media getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public PointRect getPosition() {
        return position;
    }

    public boolean isbMute() {
        return bMute;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(PointRect position) {
        this.position = position;
    }

    public void setbMute(boolean bMute) {
        this.bMute = bMute;
    }

    @Override
    public String toString() {
        return "ProgramFile{" +
                "position=" + position +
                ", media=" + media +
                ", name='" + name + '\'' +
                ", sourceId='" + id + '\'' +
                '}';
    }

    public void update(ProgramFile file) {
        this.position = file.position;
        this.media = file.media;
        this.name = file.name;
    }
}
