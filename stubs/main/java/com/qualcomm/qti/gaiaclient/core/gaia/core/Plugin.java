/*
 * Stand-in for a GAIA client internal (not served) that the app never reaches: only the members
 * that library leftovers in the app's files call, with no behaviour.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core;

public class Plugin {
    public static void b(Plugin plugin, GaiaPacket packet) {
    }
}
