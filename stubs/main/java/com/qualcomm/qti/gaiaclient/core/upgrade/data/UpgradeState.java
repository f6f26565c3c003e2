/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the steps of a firmware upgrade.
 */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public enum UpgradeState {
    INITIALISATION,
    UPLOAD,
    VALIDATION,
    REBOOT,
    VERIFICATION,
    COMPLETE,
    END,
    RECONNECTING,
    ABORTING,
    ABORTED
}
