// Stand-in for Minecraft's EntityType: the class of an entity and how to create one.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;

public record EntityType<T extends Entity>(Class<T> entityClass, Function<ServerLevel, T> factory) {
    public T create(ServerLevel level, EntitySpawnReason reason) {
        return factory.apply(level);
    }
}
