/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * which chunk size of the upgrade transfer is reported.
 */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public enum ChunkSizeType {
    SET,
    AVAILABLE,
    DEFAULT
}
