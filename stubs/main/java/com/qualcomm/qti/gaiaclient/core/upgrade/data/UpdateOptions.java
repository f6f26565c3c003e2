/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * how an upgrade transfers the file: logging, flushing, acknowledged chunks and chunk size (0 lets
 * the device choose).
 */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public class UpdateOptions {
    private final boolean logged;
    private final boolean uploadFlushed;
    private final boolean uploadAcknowledged;
    private final int chunkSize;

    public UpdateOptions(boolean logged) {
        this(logged, false, true, 0);
    }

    public UpdateOptions(boolean logged, boolean uploadFlushed, boolean uploadAcknowledged,
                         int chunkSize) {
        this.logged = logged;
        this.uploadFlushed = uploadFlushed;
        this.uploadAcknowledged = uploadAcknowledged;
        this.chunkSize = chunkSize;
    }

    public boolean isLogged() {
        return logged;
    }

    public boolean isUploadFlushed() {
        return uploadFlushed;
    }

    public boolean isUploadAcknowledged() {
        return uploadAcknowledged;
    }

    public int getChunkSize() {
        return chunkSize;
    }
}
