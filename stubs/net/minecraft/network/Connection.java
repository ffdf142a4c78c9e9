// Stand-in for Minecraft's Connection: a network connection that carries no packets.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    /**
     * The flow is ignored; Minecraft's Connection keeps it.
     */
    public Connection(PacketFlow receiving) {
    }
}
