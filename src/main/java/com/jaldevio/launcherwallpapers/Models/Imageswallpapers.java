/*
 * Holds one image's id, tags and URLs for several sizes and orientations, and can be passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order:
 * id, tags, preview, medium, large, portrait, landscape. The Parcel constructor reads them back in
 * that same order, so changing one without the other shifts values into the wrong fields.
 */
package com.jaldevio.launcherwallpapers.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Imageswallpapers implements Parcelable {
    private String previewURL,medium,large,portrait,landscape;
    private String tags;
    private int Id;

    /**
     * The medium, large, portrait and landscape URLs stay null; writeString accepts null, and
     * readString gives it back as null.
     */
    public Imageswallpapers(int id, String tags, String previewURL){
        this.Id = id;
        this.tags = tags;
        this.previewURL = previewURL;
    }

    public Imageswallpapers(int id, String tags, String previewURL,String medium,String large,String portrait,String landscape){
        this.Id = id;
        this.tags = tags;
        this.previewURL = previewURL;
        this.medium=medium;
        this.large=large;
        this.portrait=portrait;
        this.landscape=landscape;
    }

    /**
     * Id stays 0, and every string field but previewURL stays null.
     */
    public Imageswallpapers(String previewURL){
        this.previewURL = previewURL;
    }


    public int getId() {
        return Id;
    }

    public String getTags() {
        return tags;
    }

    public String getPreviewURL() {
        return previewURL;
    }

    public void setId(int id){
        Id = id;
    }

    public String getMedium() {
        return medium;
    }

    public String getLarge() {
        return large;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getLandscape() {
        return landscape;
    }

    //parcel
    protected Imageswallpapers(Parcel in) {
        Id = in.readInt();
        tags = in.readString();
        previewURL = in.readString();
        medium = in.readString();
        large = in.readString();
        portrait = in.readString();
        landscape = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a Parcel; newArray
     * only allocates an empty array.
     */
    public static final Creator<Imageswallpapers> CREATOR = new Creator<Imageswallpapers>() {
        @Override
        public Imageswallpapers createFromParcel(Parcel in) {
            return new Imageswallpapers(in);
        }

        @Override
        public Imageswallpapers[] newArray(int size) {
            return new Imageswallpapers[size];
        }
    };

    public static Creator<Imageswallpapers> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    private void readFromParcel(Parcel in){
        Id = in.readInt();
        tags = in.readString();
        previewURL = in.readString();
        medium= in.readString();
        large= in.readString();
        portrait= in.readString();
        landscape= in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getId());
        dest.writeString(this.getTags());
        dest.writeString(this.getPreviewURL());
        dest.writeString(this.getMedium());
        dest.writeString(this.getLarge());
        dest.writeString(this.getPortrait());
        dest.writeString(this.getLandscape());
    }
}
