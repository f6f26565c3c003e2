/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * one upgrade failure, with its type and, when the device sent one, its error code.
 */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public class UpgradeFail {
    private final UpgradeErrorStatus status;
    private final int errorCode;

    public UpgradeFail(UpgradeErrorStatus status) {
        this(status, 0);
    }

    public UpgradeFail(UpgradeErrorStatus status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return status + (errorCode == 0 ? "" : " (code " + errorCode + ")");
    }

    public int getErrorType() {
        return status.getErrorType();
    }

    public int getErrorCode() {
        return errorCode;
    }
}
