/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the entry point. prepare builds the managers once, release closes the link and drops them.
 */
package com.qualcomm.qti.gaiaclient.core;

import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.bluetooth.ConnectionManager;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager;

public final class GaiaClientService {
    private static PublicationManager publicationManager;
    private static RequestManager requestManager;
    private static ConnectionManager connectionManager;
    private static GaiaManager gaiaManager;

    private GaiaClientService() {
    }

    public static synchronized void prepare(Context context) {
        if (requestManager != null) {
            return;
        }
        publicationManager = new PublicationManager();
        connectionManager = new ConnectionManager(context, publicationManager);
        gaiaManager = new GaiaManager(new GaiaSender(connectionManager), publicationManager);
        connectionManager.setGaiaManager(gaiaManager);
        requestManager = new RequestManager();
    }

    public static synchronized void release(Context context) {
        if (connectionManager != null) {
            connectionManager.disconnect();
        }
        publicationManager = null;
        requestManager = null;
        connectionManager = null;
        gaiaManager = null;
    }

    public static synchronized RequestManager getRequestManager() {
        return requestManager;
    }

    public static synchronized PublicationManager getPublicationManager() {
        return publicationManager;
    }

    public static synchronized GaiaManager getGaiaManager() {
        return gaiaManager;
    }

    public static synchronized ConnectionManager getConnectionManager() {
        return connectionManager;
    }
}
