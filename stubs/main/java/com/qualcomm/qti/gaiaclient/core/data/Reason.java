/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * why a request or a device read failed, from a device's error status or from the link.
 */
package com.qualcomm.qti.gaiaclient.core.data;

import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2ErrorStatus;

public enum Reason {
    UNKNOWN,
    NOT_SUPPORTED,
    NOT_AUTHENTICATED,
    INSUFFICIENT_RESOURCES,
    AUTHENTICATING,
    INVALID_PARAMETER,
    INCORRECT_STATE,
    IN_PROGRESS,
    NOT_AVAILABLE,
    NO_CONNECTION;

    public static Reason valueOf(V1V2ErrorStatus status) {
        if (status == null) {
            return UNKNOWN;
        }
        switch (status) {
            case COMMAND_NOT_SUPPORTED:
                return NOT_SUPPORTED;
            case NOT_AUTHENTICATED:
                return NOT_AUTHENTICATED;
            case INSUFFICIENT_RESOURCES:
                return INSUFFICIENT_RESOURCES;
            case AUTHENTICATING:
                return AUTHENTICATING;
            case INVALID_PARAMETER:
                return INVALID_PARAMETER;
            case INCORRECT_STATE:
                return INCORRECT_STATE;
            case IN_PROGRESS:
                return IN_PROGRESS;
            default:
                return UNKNOWN;
        }
    }
}
