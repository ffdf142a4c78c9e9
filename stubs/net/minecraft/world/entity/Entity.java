// Stand-in for Minecraft's Entity: a position, id and removed flag in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final ServerLevel level;
    private final UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private boolean removed;

    protected Entity(ServerLevel level) {
        this.level = level;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        // The stand-in never moves entities by themselves.
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public double distanceToSqr(Entity other) {
        double dx = getX() - other.getX();
        double dy = getY() - other.getY();
        double dz = getZ() - other.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * This stub spawns even an empty stack, at the exact position and with no pickup delay;
     * Minecraft skips empty stacks and sets the default pickup delay.
     */
    protected void spawnAtLocation(ServerLevel level, ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), stack));
    }
}
