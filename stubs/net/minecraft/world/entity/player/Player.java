// Stand-in for Minecraft's Player: a living entity with an inventory that it drops on death.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    protected Player(ServerLevel level) {
        super(level, 20.0F);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        // Unlike Minecraft, this ignores the keepInventory rule.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) {
                spawnAtLocation(level, inventory.getItem(i));
            }
        }
        inventory.clearContent();
    }
}
