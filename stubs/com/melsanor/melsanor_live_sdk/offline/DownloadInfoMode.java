// Stand-in for the live SDK's download info (the SDK is not served): a lesson's state and bytes.
package com.melsanor.melsanor_live_sdk.offline;

public class DownloadInfoMode {

    private final String liveId;
    volatile int state;
    volatile long totalSize;
    volatile long finish;

    DownloadInfoMode(String liveId, int state, long totalSize, long finish) {
        this.liveId = liveId;
        this.state = state;
        this.totalSize = totalSize;
        this.finish = finish;
    }

    public String getLiveId() {
        return liveId;
    }

    /** 0 none, 1 connecting, 2 connect failed, 4 downloading, 8 paused, 16 failed, 32 finished. */
    public int getState() {
        return state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getFinish() {
        return finish;
    }
}
