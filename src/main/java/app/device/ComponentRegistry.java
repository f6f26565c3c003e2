/*
 * Creates one shared instance of each state holder, store and monitor when the class loads and
 * exposes them as static fields for the whole process.
 */
package app.device;

import app.base.EventSink;
import app.base.ConnectionState;
import app.base.UpgradeEvents;
import app.network.NetworkMonitor;
import app.store.EntryStore;

public abstract class ComponentRegistry {
    public static final ConnectionState connection = new ConnectionState();
    public static final DeviceStaticInfo deviceInfo = new DeviceStaticInfo();
    public static final NoiseControl noiseControl = new NoiseControl();
    public static final EqualizerState equalizer = new EqualizerState();
    public static final UpgradeEvents eventSink = new UpgradeEvents();
    public static final EventSink formatter = new EventSink(0);
    public static final NetworkMonitor speechFinished = new NetworkMonitor();

    /**
     * Releases only sessionOpen of connection, the seven device-info fields of deviceInfo, and the
     * upgrade state and progress of eventSink; noiseControl, equalizer, formatter and speechFinished
     * are left untouched, and the static objects themselves stay in place.
     */
    public static void releaseAll() {
        connection.sessionOpen.release();
        DeviceStaticInfo deviceStaticInfo = deviceInfo;
        deviceStaticInfo.deviceAddress.release();
        deviceStaticInfo.deviceName.release();
        deviceStaticInfo.productId.release();
        deviceStaticInfo.applicationVersion.release();
        deviceStaticInfo.buildNumber.release();
        deviceStaticInfo.model.release();
        deviceStaticInfo.voiceId.release();
        UpgradeEvents upgrade = eventSink;
        upgrade.upgradeStateValue.release();
        upgrade.progress.release();
    }
}
