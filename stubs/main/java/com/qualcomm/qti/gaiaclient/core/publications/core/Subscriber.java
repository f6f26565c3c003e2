/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the common type of everything that can subscribe to the PublicationManager.
 */
package com.qualcomm.qti.gaiaclient.core.publications.core;

public interface Subscriber {
}
