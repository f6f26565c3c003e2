/*
 * Creates one shared instance of each state holder, store and source holder when the class loads and
 * exposes them as static fields for the whole process.
 */
package app.device;

import app.base.EventSink;
import app.base.ConnectionState;
import app.base.UpgradeEvents;
import app.network.SourceHolder;

public abstract class ComponentRegistry {
    public static final ConnectionState connection = new ConnectionState();
    public static final DeviceStaticInfo deviceInfo = new DeviceStaticInfo();
    public static final NoiseControl noiseControl = new NoiseControl();
    public static final EqualizerState equalizer = new EqualizerState();
    public static final UpgradeEvents upgrade = new UpgradeEvents();
    public static final EventSink formatter = new EventSink(0);
    public static final SourceHolder speechFinished = new SourceHolder();

    /**
     * Releases only sessionOpen of connection, the seven device-info fields of deviceInfo, and the
     * upgrade state and progress of upgrade; noiseControl, equalizer, formatter and speechFinished
     * are left untouched, and the static objects themselves stay in place.
     */
    public static void releaseAll() {
        connection.sessionOpen.release();
        deviceInfo.deviceAddress.release();
        deviceInfo.deviceName.release();
        deviceInfo.productId.release();
        deviceInfo.applicationVersion.release();
        deviceInfo.buildNumber.release();
        deviceInfo.model.release();
        deviceInfo.voiceId.release();
        upgrade.upgradeStateValue.release();
        upgrade.progress.release();
    }
}
