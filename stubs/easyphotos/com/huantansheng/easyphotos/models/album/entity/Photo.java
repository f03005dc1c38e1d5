/*
 * Stand-in for com.huantansheng.easyphotos.models.album.entity.Photo (EasyPhotos).
 * Why: EasyPhotos is not served. Written from the app's caller (com.base.utils.media.MediaSelector):
 * one media file offered by the album; parcelable so it travels in the result intent.
 */
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {

    public String name;
    public String path;
    public Uri uri;
    public String type;
    public long size;
    public long time;

    public Photo(String name, String path, Uri uri, String type, long size, long time) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.type = type;
        this.size = size;
        this.time = time;
    }

    protected Photo(Parcel in) {
        name = in.readString();
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        type = in.readString();
        size = in.readLong();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeString(type);
        dest.writeLong(size);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && path != null && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "Photo{" + path + ", " + type + "}";
    }
}
