// Stands in for jeffmony VideoDownloader (com.jeffmony.downloader.model.VideoTaskItem), which no
// registry serves: one download task and its progress.
package com.jeffmony.downloader.model;

import java.io.Serializable;

public class VideoTaskItem implements Serializable {
    private final String mUrl;
    private final String mCoverUrl;
    private final String mTitle;
    private final String mGroupName;
    private final String mExtra;
    private int mTaskState = VideoTaskState.DEFAULT;
    private float mPercent;
    private float mSpeed;
    private String mFilePath;

    public VideoTaskItem(String url, String coverUrl, String title, String groupName, String extra) {
        mUrl = url;
        mCoverUrl = coverUrl;
        mTitle = title;
        mGroupName = groupName;
        mExtra = extra;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTaskState() {
        return mTaskState;
    }

    public void setTaskState(int taskState) {
        mTaskState = taskState;
    }

    public float getPercent() {
        return mPercent;
    }

    public void setPercent(float percent) {
        mPercent = percent;
    }

    /** Bytes per second. */
    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public String toString() {
        return "VideoTaskItem[Url=" + mUrl + ", Title=" + mTitle + ", Group=" + mGroupName + ", Extra=" + mExtra
                + ", TaskState=" + mTaskState + ", Percent=" + mPercent + ", Speed=" + mSpeed + ", FilePath=" + mFilePath + "]";
    }
}
