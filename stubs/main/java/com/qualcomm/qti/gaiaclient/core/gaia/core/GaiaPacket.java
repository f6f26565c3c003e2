/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * a packet that can be written to the link.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core;

public abstract class GaiaPacket {
    public abstract byte[] getBytes();
}
