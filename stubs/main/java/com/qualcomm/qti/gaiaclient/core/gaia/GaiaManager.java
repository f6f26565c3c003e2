/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * routes the packets of the open link to the device's own plugin or to the registered vendor
 * extension of their vendor id, starts them all when the link opens (and asks for the GAIA
 * version, which the vendors are then told, and the product id), and stops them when it closes.
 * The device's own vendor id carries the basic, equalizer and noise-control plugins, each with
 * its own commands.
 */
package com.qualcomm.qti.gaiaclient.core.gaia;

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.V1V2Vendor;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2ErrorStatus;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2PacketFactory;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.V1V2Plugin;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.ANCPlugin;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.BasicPlugin;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.EqualizerPlugin;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.UpgradePlugin;
import com.qualcomm.qti.gaiaclient.core.gaia.vendor.VendorEx;
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GaiaManager {
    private final GaiaSender sender;
    private final BasicPlugin basicPlugin;
    private final EqualizerPlugin equalizerPlugin;
    private final ANCPlugin ancPlugin;
    private final Map<Integer, V1V2Vendor> vendors = new LinkedHashMap<>();
    private boolean linkOpen;
    private final UpgradePlugin upgradePlugin;

    public GaiaManager(GaiaSender sender, PublicationManager publications) {
        this.sender = sender;
        this.upgradePlugin = new UpgradePlugin(sender, publications);
        this.basicPlugin = new BasicPlugin(sender, publications, this::onGaiaVersion);
        this.equalizerPlugin = new EqualizerPlugin(sender, publications);
        this.ancPlugin = new ANCPlugin(sender, publications);
    }

    public GaiaSender getSender() {
        return sender;
    }

    public UpgradePlugin getUpgradePlugin() {
        return upgradePlugin;
    }

    public BasicPlugin getBasicPlugin() {
        return basicPlugin;
    }

    public EqualizerPlugin getEqualizerPlugin() {
        return equalizerPlugin;
    }

    public ANCPlugin getANCPlugin() {
        return ancPlugin;
    }

    /** A vendor of an id already registered replaces the earlier one. */
    public void registerVendor(VendorEx vendor) {
        V1V2Vendor v1v2 = (V1V2Vendor) vendor;
        boolean start;
        synchronized (vendors) {
            vendors.put(v1v2.getVendorId(), v1v2);
            start = linkOpen;
        }
        if (start) {
            v1v2.onStarted();
        }
    }

    public void onLinkOpened() {
        synchronized (vendors) {
            linkOpen = true;
        }
        upgradePlugin.start();
        basicPlugin.start();
        equalizerPlugin.start();
        ancPlugin.start();
        for (V1V2Vendor vendor : vendors()) {
            vendor.onStarted();
        }
        basicPlugin.fetchInfo(DeviceInfo.GAIA_VERSION);
        basicPlugin.fetchInfo(DeviceInfo.PRODUCT_ID);
    }

    public void onLinkClosed() {
        synchronized (vendors) {
            if (!linkOpen) {
                return;
            }
            linkOpen = false;
        }
        upgradePlugin.stop();
        basicPlugin.stop();
        equalizerPlugin.stop();
        ancPlugin.stop();
        for (V1V2Vendor vendor : vendors()) {
            vendor.onStopped();
        }
    }

    public void onPacket(V1V2Packet packet) {
        // the upgrade's commands and events, on the device's own vendor id
        if (UpgradePlugin.isUpgradePacket(packet)) {
            upgradePlugin.onReceiveGaiaPacket(packet);
            return;
        }
        if (packet.getVendorId() == BasicPlugin.VENDOR) {
            pluginOf(packet.getCommand()).onReceiveGaiaPacket(packet);
            return;
        }
        V1V2Vendor vendor;
        synchronized (vendors) {
            vendor = vendors.get(packet.getVendorId());
        }
        if (vendor != null) {
            vendor.handlePacket(packet);
        } else if (!packet.isAcknowledgement()) {
            sender.send(V1V2PacketFactory.buildAcknowledgement(packet.getVendorId(),
                    packet.getCommand(), V1V2ErrorStatus.COMMAND_NOT_SUPPORTED, null));
        }
    }

    private V1V2Plugin pluginOf(int command) {
        return EqualizerPlugin.isCommand(command) ? equalizerPlugin
                : ANCPlugin.isCommand(command) ? ancPlugin : basicPlugin;
    }

    private void onGaiaVersion(int version) {
        for (V1V2Vendor vendor : vendors()) {
            vendor.handleGaiaVersion(version);
        }
    }

    private List<V1V2Vendor> vendors() {
        synchronized (vendors) {
            return new ArrayList<>(vendors.values());
        }
    }
}
