// Stand-in for Minecraft's ServerPlayer: a player's experience and connection on the server.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public int totalExperience;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
        super(level);
    }

    public void take(Entity entity, int amount) {
        // The game shows the pickup to clients; the stand-in has none.
    }

    public void awardStat(Stat<?> stat, int amount) {
        // The stand-in keeps no stats.
    }

    public void giveExperiencePoints(int amount) {
        // Only the total; Minecraft also raises level and progress.
        totalExperience += amount;
    }

    public boolean isSpectator() {
        // The stand-in has no game modes, so no player spectates.
        return false;
    }
}
