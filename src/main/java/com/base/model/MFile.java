/*
 * Describes a media item that may come from the server, from a local pick or from a bundled
 * resource. getPreviewPath prefers the local file when it exists on disk and otherwise falls back
 * to url, which may itself be null.
 */
package com.base.model;

import com.base.utils.BaseUtils;

import java.io.File;

/**
 * 媒体文件：服务器文件（id、url）或本地选取的文件（localPath）、资源图（resId）
 */
public class MFile {
    /**
     * "0" 或空表示添加项/占位项
     */
    private String id;
    private String url;
    private String localPath;
    /**
     * -1 表示无资源图
     */
    private int resId = -1;
    private String remark;

    public MFile() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 本地文件是否存在
     */
    public boolean isExistsLocalPath() {
        // Checks the file system on every call; a null or empty path returns false without
        // touching the disk.
        return !BaseUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    /**
     * 预览路径：本地文件存在时用本地路径，否则用url；为空表示不可预览
     */
    public String getPreviewPath() {
        // Example: if localPath names a deleted file and url is set, url is returned; if url is
        // also null, the result is null.
        return isExistsLocalPath() ? localPath : url;
    }
}
