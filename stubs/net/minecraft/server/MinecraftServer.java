// Stand-in for Minecraft's dedicated server: one overworld, running from start until halted.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.level.ServerLevel;

import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private volatile boolean running = true;

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Ignores waitForShutdown; Minecraft's can wait for shutdown.
     */
    public void halt(boolean waitForShutdown) {
        running = false;
    }

    public void run() throws InterruptedException {
        LoggerFactory.getLogger("minecraft").info("Done! The stand-in server runs until it is halted (Ctrl+C)");
        // Fabric API fires SERVER_STARTED once the server has started.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        while (running) {
            Thread.sleep(50);
        }
    }
}
