/*
 * Stand-in for me.jessyan.progressmanager.ProgressListener (ProgressManager library).
 * Why: the library is not served. Written from the app's callers (ImageLoader, NetUpload).
 */
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * Hears the progress of one URL's upload or download; called on the main thread.
 */
public interface ProgressListener {

    void onProgress(ProgressInfo progressInfo);

    /**
     * @param id the id of the transfer that failed (see {@link ProgressInfo#getId()})
     */
    void onError(long id, Exception e);
}
