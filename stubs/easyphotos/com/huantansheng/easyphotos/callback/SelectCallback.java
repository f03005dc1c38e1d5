/*
 * Stand-in for com.huantansheng.easyphotos.callback.SelectCallback (EasyPhotos).
 * Why: EasyPhotos is not served. Written from the app's caller (com.base.utils.media.MediaSelector).
 */
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Receives the photos chosen in the album or taken with the camera (only when the user confirmed).
 */
public abstract class SelectCallback {

    /**
     * @param photos     the chosen photos
     * @param paths      their file paths, in the same order
     * @param isOriginal whether the user asked for the original image
     */
    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);
}
