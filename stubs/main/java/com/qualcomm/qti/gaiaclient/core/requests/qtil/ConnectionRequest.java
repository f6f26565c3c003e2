/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * opens the link to the device of an address.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.bluetooth.ConnectionManager;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;

public class ConnectionRequest extends Request<Void, Void, BluetoothStatus> {
    private final String address;

    public ConnectionRequest(String address, RequestListener<Void, Void, BluetoothStatus> listener) {
        super(listener);
        this.address = address;
    }

    @Override
    public void run(Context context) {
        ConnectionManager manager = GaiaClientService.getConnectionManager();
        if (manager != null) {
            manager.connect(address, getListener());
        }
    }
}
