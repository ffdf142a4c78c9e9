// Stand-in for Minecraft's ServerLevel: a flat world that holds entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class ServerLevel {
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    /**
     * This stub adds every entity, even a repeated one, and returns true; Minecraft's ServerLevel
     * returns false for an entity whose UUID is already present.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public void getChunk(int x, int z) {
        // Every chunk of the stand-in world is always loaded.
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        // The stand-in world is flat, with its surface at y = 64.
        return 64;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return entities.stream()
                .filter(e -> e != except && !e.isRemoved() && box.contains(e.position()) && predicate.test(e))
                .toList();
    }

    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> predicate) {
        return getEntities((Entity) null, box, type.entityClass()::isInstance).stream()
                .map(type.entityClass()::cast)
                .filter(predicate)
                .toList();
    }

    public DamageSources damageSources() {
        return damageSources;
    }
}
