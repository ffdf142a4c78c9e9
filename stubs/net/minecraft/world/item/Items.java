// Stand-in for Minecraft's Items: the items the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item GOLD_NUGGET = new Item();
    public static final Item BEEF = new Item();
    public static final Item COOKED_BEEF = new Item();
    public static final Item STONE = new Item();
    public static final Item DIAMOND = new Item();

    private Items() {
    }
}
