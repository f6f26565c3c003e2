/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * a noise-control gain value.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data;

public class Gain {
    private final int value;

    public Gain(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
