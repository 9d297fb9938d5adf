/*
 * A Parcelable that carries one RectF, a thumbnail's on-screen rectangle, between screens.
 * writeToParcel and createFromParcel must read and write the same single field in the same order.
 */
package com.ch999.View.photoView;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the thumbnail of a zoomed image sits on screen, so the big view grows out of it and
 * shrinks back into it.
 */
public class ImageInfo implements Parcelable {
    /**
     * PhotoView treats this as window coordinates and does nothing with an empty rectangle.
     */
    public RectF mRect = new RectF();

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mRect, flags);
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            ImageInfo info = new ImageInfo();
            // RectF's own class loader is passed so the platform class can be found when
            // unparcelling.
            info.mRect = source.readParcelable(RectF.class.getClassLoader());
            return info;
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
