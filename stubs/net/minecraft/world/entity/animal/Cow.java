// Stand-in for Minecraft's Cow: 10 health, drops 1-3 beef and is worth 1-3 experience.
package net.minecraft.world.entity.animal;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Cow extends LivingEntity {
    public Cow(ServerLevel level) {
        super(level, 10.0F);
    }

    @Override
    protected void dropFromLootTable(ServerLevel level) {
        // Only beef drops here; Minecraft's cow loot table can also give leather.
        spawnAtLocation(level, new ItemStack(Items.BEEF, ThreadLocalRandom.current().nextInt(1, 4)));
    }

    @Override
    protected int getExperienceReward() {
        return ThreadLocalRandom.current().nextInt(1, 4);
    }
}
