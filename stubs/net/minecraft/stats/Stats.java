// Stand-in for Minecraft's Stats: the stat types a player is awarded.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_PICKED_UP = new StatType<>("picked_up");

    private Stats() {
    }
}
