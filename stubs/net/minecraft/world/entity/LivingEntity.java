// Stand-in for Minecraft's LivingEntity: health, damage, death and death loot.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public abstract class LivingEntity extends Entity {
    private float health;
    private boolean dead;
    private Player lastHurtByPlayer;

    protected LivingEntity(ServerLevel level, float health) {
        super(level);
        this.health = health;
    }

    /**
     * This stub applies the full amount with no armor or invulnerability time; Minecraft's
     * hurtServer reduces damage by armor and limits repeat hits while the entity is invulnerable.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying()) {
            return false;
        }
        if (source.getEntity() instanceof Player player) {
            lastHurtByPlayer = player;
        }
        setHealth(health - amount);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        if (!isRemoved() && !dead) {
            dead = true;
            dropAllDeathLoot(level, source);
        }
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Every death's drops pass through here; subclasses give them through the methods below.
        dropFromLootTable(level);
        dropEquipment(level);
        // Experience drops only when a player hurt the entity.
        int experience = lastHurtByPlayer == null ? 0 : getExperienceReward();
        if (experience > 0) {
            level.addFreshEntity(new ExperienceOrb(level, getX(), getY(), getZ(), experience));
        }
    }

    protected void dropFromLootTable(ServerLevel level) {
    }

    protected void dropEquipment(ServerLevel level) {
    }

    protected int getExperienceReward() {
        return 0;
    }

    public Player getLastHurtByPlayer() {
        return lastHurtByPlayer;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, health);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }
}
