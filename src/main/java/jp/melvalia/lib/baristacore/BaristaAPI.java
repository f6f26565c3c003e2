/*
 * Groups the callback contracts of BaristaAPI. There is an empty abstract Listener base and
 * interfaces for basic replies (a three-part API version, user actions, prompt language,
 * application version), battery, charger and LED events, and vendor-specific Gaia traffic.
 * Implementers only receive results; nothing here sends a request.
 */
package jp.melvalia.lib.baristacore;

public class BaristaAPI {

    public abstract static class Listener {

    }

    static public interface BasicsListener {
        public void onGetApiVersion(int i, int j, int k);

        public void onUserActionNotification(int upActionId);

        public void onSetAudioPromptLanguage();

        public void onGetAudioPromptLanguage(int langCode);

        public void onGetApplicationVersion(String version);
    }

    static public interface PartitionListener {
        public void onBatteryLevelUpdate(int levelCode);

        public void onGetLedControl(boolean ledStringChars);

        public void onSetLedControl();

        public void onBatteryCharged();

        public void onGetCurrentBatteryLevel(int levelCode);

        public void onChargerConnection(boolean isConnected);
    }

    static public interface VendorListener  {
        /**
         * Vendor callbacks get the vendor id and command id; responses and notifications carry raw
         * payload bytes, and errors carry an int code instead.
         */
        void onReceiveGaiaVendorResponse(int vendorId, int command, byte[] data);
        void onReceiveGaiaVendorNotification(int vendorId, int command, byte[] data);
        void onReceiveGaiaVendorError(int vendorId, int command, int error);
    }
}
