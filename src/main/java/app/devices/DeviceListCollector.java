/*
 * Lets one Consumer class serve two fetchers: each consumed element is passed, together with a
 * list held by reference from the constructor, to a static helper chosen by kind.
 */
package app.devices;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.qualcomm.qti.gaiaclient.core.bluetooth.discovery.BondedDevicesFetcher;
import com.qualcomm.qti.gaiaclient.core.bluetooth.uuids.UuidFetcher;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class DeviceListCollector implements Consumer {
    public final int kind;
    public final ArrayList devices;

    public DeviceListCollector(int i6, ArrayList arrayList) {
        this.kind = i6;
        this.devices = arrayList;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i6 = this.kind;
        ArrayList arrayList = this.devices;
        // Kind 0 treats elements as BluetoothDevice for BondedDevicesFetcher.a; any other kind
        // treats them as ParcelUuid for UuidFetcher.b, so an element of the wrong type throws
        // ClassCastException.
        switch (i6) {
            case 0:
                BondedDevicesFetcher.a(arrayList, (BluetoothDevice) obj);
                return;
            default:
                UuidFetcher.b(arrayList, (ParcelUuid) obj);
                return;
        }
    }
}
