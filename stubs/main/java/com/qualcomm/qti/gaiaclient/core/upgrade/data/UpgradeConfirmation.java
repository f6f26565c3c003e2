/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * what the device asks the user to confirm during an upgrade.
 */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public enum UpgradeConfirmation {
    BATTERY_LOW_ON_DEVICE,
    COMMIT,
    IN_PROGRESS,
    TRANSFER_COMPLETE,
    WARNING_FILE_IS_DIFFERENT
}
