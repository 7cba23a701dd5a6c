/*
 * A language entry that Gson fills from the JSON keys id, image, language and subtitles. It also
 * carries a local selected flag that has no JSON mapping. As a Parcelable, its writeToParcel and
 * Parcel constructor must handle fields in the same order: id marker, id, image, language,
 * subtitles, selected.
 */
package com.valvanor.player.GetterSetter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Language implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("subtitles")
    @Expose
    private List<Subtitle> subtitles = null;

    private Boolean selected = false;

    public Language(Parcel in) {
        // A leading byte marks whether id is present: 0 means null, and any other value means an
        // int follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        image = in.readString();
        language = in.readString();
        // Subtitle.CREATOR rebuilds the list that writeTypedList stored, so Subtitle must also be
        // Parcelable.
        subtitles = in.createTypedArrayList(Subtitle.CREATOR);
        byte tmpSelected = in.readByte();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and 2 gives false, because only
        // 1 compares equal.
        selected = tmpSelected == 0 ? null : tmpSelected == 1;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<Subtitle> subtitles) {
        this.subtitles = subtitles;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(image);
        dest.writeString(language);
        dest.writeTypedList(subtitles);
        // Encodes the Boolean in one byte. Example: true writes 1, false writes 2, null writes 0.
        dest.writeByte((byte) (selected == null ? 0 : selected ? 1 : 2));
    }

    /**
     * The static CREATOR field is what Android looks up to rebuild Language objects and arrays
     * from a Parcel.
     */
    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
}
