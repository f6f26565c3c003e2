/*
 * Stand-in for the GAIA upgrade library (not served by any registry), written from its callers:
 * the answer given to an upgrade confirmation.
 */
package com.qualcomm.qti.libraries.upgrade.data;

public enum ConfirmationOptions {
    CONFIRM
}
