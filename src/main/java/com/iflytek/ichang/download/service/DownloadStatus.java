package com.iflytek.ichang.download.service;

/**
 * The states of a download task: 190 waiting, 192 running, 193 paused, 600 done; 400 to 599 are
 * errors (HTTP status codes, or 490 when the transfer itself failed).
 */
public final class DownloadStatus {
    public static final int PENDING = 190;
    public static final int RUNNING = 192;
    public static final int PAUSED = 193;
    public static final int SUCCESS = 600;
    public static final int ERROR = 490;

    private DownloadStatus() {
    }

    public static boolean isFinished(int status) {
        return status == SUCCESS;
    }

    /** Waiting or running. */
    public static boolean isRunning(int status) {
        return status == PENDING || status == RUNNING;
    }

    public static boolean isActive(int status) {
        return isRunning(status);
    }

    public static boolean isDownloading(int status) {
        return isRunning(status);
    }

    /** No longer going on: paused, done or failed. */
    public static boolean isStopped(int status) {
        return status == PAUSED || status == SUCCESS || isError(status);
    }

    public static boolean isError(int status) {
        return status >= 400 && status < SUCCESS;
    }

    /** A paused or failed task goes on from the bytes it already has. */
    public static boolean isResumable(int status) {
        return status == PAUSED || isError(status);
    }
}
