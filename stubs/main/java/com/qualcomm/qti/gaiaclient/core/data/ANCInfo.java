/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the noise-control values that are published.
 */
package com.qualcomm.qti.gaiaclient.core.data;

public enum ANCInfo {
    ANC_STATE,
    ANC_MODE,
    LEAKTHROUGH_GAIN,
    ANC_MODE_COUNT,
    ADAPTIVE_STATE,
    ADAPTED_GAIN
}
