/*
 * Stand-in for me.jessyan.progressmanager.body.ProgressInfo (ProgressManager library).
 * Why: the library is not served. Written from the app's callers (ImageLoader, NetUpload).
 */
package me.jessyan.progressmanager.body;

/**
 * State of one transfer: bytes done so far out of the body's length.
 */
public class ProgressInfo {

    private final long id;
    private final long currentBytes;
    private final long contentLength;
    private final boolean finish;

    public ProgressInfo(long id, long currentBytes, long contentLength, boolean finish) {
        this.id = id;
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.finish = finish;
    }

    public long getId() {
        return id;
    }

    public long getCurrentbytes() {
        return currentBytes;
    }

    /**
     * -1 when the body does not tell its length.
     */
    public long getContentLength() {
        return contentLength;
    }

    public boolean isFinish() {
        return finish;
    }

    /**
     * 进度百分比 0..100；长度未知时传输中为 -1，传输完成为 100
     */
    public int getPercent() {
        if (finish) {
            return 100;
        }
        if (contentLength <= 0) {
            return -1;
        }
        return (int) (currentBytes * 100 / contentLength);
    }
}
