/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the pieces of device information that are published.
 */
package com.qualcomm.qti.gaiaclient.core.data;

public enum DeviceInfo {
    GAIA_VERSION,
    APPLICATION_VERSION,
    VARIANT_NAME,
    SERIAL_NUMBER,
    PRODUCT_ID
}
