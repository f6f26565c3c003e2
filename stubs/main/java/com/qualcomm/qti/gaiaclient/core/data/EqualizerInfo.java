/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the equalizer values that are published.
 */
package com.qualcomm.qti.gaiaclient.core.data;

public enum EqualizerInfo {
    BASS_BOOST_STATE,
    EQ_CONTROL_STATE,
    EQ_PARAMETER,
    EQ_GROUP_PARAMETER,
    USER_EQ_CONTROL_STATE
}
