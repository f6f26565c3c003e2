/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the status byte that starts every acknowledgement.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets;

public enum V1V2ErrorStatus {
    SUCCESS,
    COMMAND_NOT_SUPPORTED,
    NOT_AUTHENTICATED,
    INSUFFICIENT_RESOURCES,
    AUTHENTICATING,
    INVALID_PARAMETER,
    INCORRECT_STATE,
    IN_PROGRESS;

    public int getValue() {
        return ordinal();
    }

    public static V1V2ErrorStatus valueOf(int value) {
        V1V2ErrorStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : INCORRECT_STATE;
    }
}
