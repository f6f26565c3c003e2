/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * whether noise control is on.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data;

public enum ANCState {
    ENABLE,
    DISABLE
}
