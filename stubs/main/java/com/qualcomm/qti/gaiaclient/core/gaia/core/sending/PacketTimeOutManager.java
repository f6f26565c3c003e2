/*
 * Stand-in for a GAIA client internal (not served) that the app never reaches: only the members
 * that library leftovers in the app's files call, with no behaviour.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core.sending;

import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;

public class PacketTimeOutManager {
    public interface TimeOutListener {
        void onTimeOut(GaiaPacket packet);
    }
}
