/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * what an upgrade progress report carries.
 */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public enum UpgradeInfoType {
    CONFIRMATION,
    STATE,
    UPLOAD_PROGRESS,
    END
}
