/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * publishes to every subscriber of one type, while it is registered with a PublicationManager.
 */
package com.qualcomm.qti.gaiaclient.core.publications.core;

import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;

import java.util.function.Consumer;

public class Publisher<S extends Subscriber> {
    private final Class<S> type;
    private volatile PublicationManager manager;

    public Publisher(Class<S> type) {
        this.type = type;
    }

    public void setManager(PublicationManager manager) {
        this.manager = manager;
    }

    public void publish(Consumer<S> action) {
        PublicationManager current = manager;
        if (current != null) {
            current.forEach(type, action);
        }
    }
}
