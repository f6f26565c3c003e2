/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * why an upgrade failed, with the error type number that Barista's upgrade errors use.
 */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public enum UpgradeErrorStatus {
    GAIA_INITIALISATION_ERROR(1),
    UPGRADE_PROCESS_ERROR(3);

    private final int errorType;

    UpgradeErrorStatus(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
