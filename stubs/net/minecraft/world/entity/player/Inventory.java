// Stand-in for Minecraft's player Inventory: 36 main slots of stacks up to 64.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final int MAX_STACK_SIZE = 64;
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        clearContent();
    }

    /**
     * Every item stacks to 64 here; Minecraft uses each item's own stack limit and tops up the
     * selected slot first.
     */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        // Tops up stacks of the same item first, then fills empty slots.
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].is(stack.getItem())) {
                int moved = Math.min(stack.getCount(), MAX_STACK_SIZE - items[i].getCount());
                items[i].grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.split(MAX_STACK_SIZE);
            }
        }
        return stack.getCount() < before;
    }

    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }
}
