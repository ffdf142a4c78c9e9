// Stand-in for Minecraft's EntityTypes: the entity types the mod names.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;

public final class EntityTypes {
    public static final EntityType<Cow> COW = new EntityType<>(Cow.class, Cow::new);
    // Item entities are only created with their stack, never through the type.
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity.class, null);

    private EntityTypes() {
    }
}
