/*
 * Checks the loot rules against a small server world, with JUnit giving each test its own server,
 * overworld and killing player. The first test wraps addFreshEntity in a LastHitContext push and
 * pop and expects a drop to be split between the killer's inventory and the ground. The second
 * kills a cow with no player involved and expects its beef and an orb to stay in the world
 * untouched. The third expects a killed player's items to stay on the ground, and the last walks
 * LastHitContext's push, pop and peek rules.
 */
package privovel.serverloothandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/**
 * 掉落归属所依赖的规则：部分放入背包、无玩家参与的死亡、玩家死亡保留原版掉落、伤害链上下文。
 */
class LootRulesTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.overworld();
    private final ServerPlayer killer = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "K"), ClientInformation.createDefault());
    /**
     * The box holds every position used below, including the origin where players stand, so each
     * entity query sees the whole test world.
     */
    private final AABB everywhere = new AABB(-100, -100, -100, 100, 200, 100);

    @Test
    void dropThatFitsPartlyLeavesTheRestAtTheDeathSpot() {
        // 62 beef in slot 0 plus 35 full stone stacks fills all 36 slots and leaves room for
        // exactly 2 more beef.
        killer.getInventory().add(new ItemStack(Items.BEEF, 62));
        for (int i = 0; i < 35; i++) {
            killer.getInventory().add(new ItemStack(Items.STONE, 64));
        }
        // Of these 5 beef only 2 fit (slot 0 goes from 62 to 64), so 3 should stay in the drop at
        // x = 5.
        ItemEntity drop = new ItemEntity(level, 5, 64, 5, new ItemStack(Items.BEEF, 5));

        // The push marks the killer as the one behind this drop, and the pop rebalances the static
        // context for the other tests.
        LastHitContext.push(killer);
        assertTrue(level.addFreshEntity(drop));
        LastHitContext.pop();

        assertEquals(64, killer.getInventory().getItem(0).getCount());
        assertEquals(3, drop.getItem().getCount());
        // The partly taken drop should still be the only item entity, at its spawn position.
        assertEquals(List.of(drop), level.getEntities(EntityTypes.ITEM, everywhere, e -> true));
        assertEquals(5.0, drop.getX());
    }

    @Test
    void deathWithNoPlayerSpawnsDropsAndOrbsUntouched() {
        LivingEntity cow = EntityTypes.COW.create(level, EntitySpawnReason.COMMAND);
        cow.setPos(3, 64, 3);
        level.addFreshEntity(cow);
        // genericKill carries no entity, so no player is recorded; 1000 damage takes the cow's 10
        // health to 0 and triggers its death loot.
        cow.hurtServer(level, level.damageSources().genericKill(), 1000.0F);
        // With no player involved the cow drops no orb, so the test adds one itself and expects it
        // to stay as it is.
        ExperienceOrb orb = new ExperienceOrb(level, 3, 64, 3, 2);
        assertTrue(level.addFreshEntity(orb));

        List<ItemEntity> drops = level.getEntities(EntityTypes.ITEM, everywhere, e -> true);
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(Items.BEEF));
        assertEquals(3.0, drops.get(0).getX());
        assertEquals(List.of(orb), level.getEntities(cow, everywhere, e -> e instanceof ExperienceOrb));
    }

    @Test
    void playerDeathKeepsVanillaDrops() {
        ServerPlayer victim = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "V"), ClientInformation.createDefault());
        victim.getInventory().add(new ItemStack(Items.DIAMOND, 5));

        // playerAttack names the killer as the source, yet the diamonds are expected to stay out
        // of the killer's slot 0 and lie as one ground item.
        victim.hurtServer(level, level.damageSources().playerAttack(killer), 1000.0F);

        assertTrue(killer.getInventory().getItem(0).isEmpty());
        assertEquals(1, level.getEntities(EntityTypes.ITEM, everywhere, e -> e.getItem().is(Items.DIAMOND)).size());
    }

    @Test
    void lastHitContextFrames() {
        // Popping an empty context must not throw, and peek then gives null.
        LastHitContext.pop();
        assertNull(LastHitContext.peek());

        LastHitContext.push(killer);
        // A null frame hides the killer below it, because peek reports only the top frame.
        LastHitContext.push(null);
        assertNull(LastHitContext.peek());
        LastHitContext.pop();
        assertSame(killer, LastHitContext.peek());

        // Once the killer is discarded, peek should give null even though its frame is still on
        // top; the last pop rebalances the two pushes.
        killer.discard();
        assertNull(LastHitContext.peek());
        LastHitContext.pop();
    }
}
