/*
 * Stand-in for a GAIA client internal (not served) that the app never reaches: only the members
 * that library leftovers in the app's files call, with no behaviour.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import java.util.List;

public class GetBondedDevicesRequest {
    public static void d(GetBondedDevicesRequest request, List devices) {
    }
}
