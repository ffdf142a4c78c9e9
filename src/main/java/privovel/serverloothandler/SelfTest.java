/*
 * Runs a scripted set of kills against the loot handling on a live server and logs a PASS or FAIL
 * line for each check. run calls runTests, where each scenario sits in its own try block, so a
 * scenario that throws counts as one failure and the next one still runs. All scenarios share one
 * killer fake player, one spawn point and one search box, and every result is a before/after
 * difference over that box or the killer's inventory. Once the tallies are logged, the server is
 * halted.
 */
package privovel.serverloothandler;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SLH 自检模块。
 *
 * 触发条件：工作目录下存在标记文件 slh-selftest.flag。
 * 行为：服务端完全启动后，在主世界 (0,0) 附近运行全部场景；
 *       全部完成后（成功或异常）调用 MinecraftServer.halt(false) 停止服务器，
 *       因此绝不应在正常游玩时放置该标记文件。
 *
 * 场景：
 * 0. 探针物品实体可被区域查询检索到
 * 1. 玩家直接击杀 → 掉落物进入该玩家背包，经验直接加给该玩家，世界中不生成掉落实体
 * 2. 玩家先造成伤害，再由环境伤害补刀致死 → 同样归属该玩家
 * 3. 背包塞满时发生击杀 → 物品不强行入包，残留物落在击杀者脚下
 * 4. PVP：受害者死亡 → 物品按原版正常掉落，击杀者不获得受害者物品
 *
 * 自检创建的假人不会被登记到 PlayerList，仅用于驱动脚本化的伤害/死亡调用。
 */
public final class SelfTest {
    private static final Logger LOGGER = LoggerFactory.getLogger("slh-selftest");

    /**
     * Static counters updated by check and by every catch block; nothing resets them.
     */
    private static int passed = 0;
    private static int failed = 0;

    private SelfTest() {
    }

    public static void run(MinecraftServer server) {
        LOGGER.info("==================== SLH 自检开始 ====================");

        // Throwable is caught so the summary is logged and halt is reached even when setup itself
        // fails.
        try {
            runTests(server);
        } catch (Throwable t) {
            LOGGER.error("[SLH-TEST] 自检框架异常", t);
            failed++;
        }

        // A scenario that throws adds one failure in place of its remaining checks, so the total
        // varies: T1 throwing before its first check gives 0 passes and 1 failure rather than 3
        // results.
        LOGGER.info("[SLH-TEST] 总计: {}/{} 项通过", passed, passed + failed);
        LOGGER.info("==================== SLH 自检结束 ====================");
        // Called after every outcome, so a start with the flag file present always ends in
        // shutdown.
        server.halt(false);
    }

    private static void runTests(MinecraftServer server) {
        ServerLevel level = server.overworld();

        // Chunks -1 to 1 cover block coordinates -16 to 47 on both axes, so every spawn point used
        // below (offsets up to 12 from 0.5) is loaded before entities are added.
        for (int cx = -1; cx <= 1; cx++) {
            for (int cz = -1; cz <= 1; cz++) {
                level.getChunk(cx, cz);
            }
        }

        int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE, 0, 0);
        // One block above the surface height, at the centre of block (0, 0).
        Vec3 base = new Vec3(0.5, surfaceY + 1, 0.5);
        // The box is 48 blocks wide and 72 high, from 24 below to 48 above the surface, and every
        // item count uses it.
        AABB region = new AABB(-24, surfaceY - 24, -24, 24, surfaceY + 48, 24);

        ServerPlayer killer = fakePlayer(server, level, base, "SLH_Killer");
        // 探针：直接用原版构造函数生成一个物品实体，
        // 验证服务器端物品实体的生成、注册、区域查询机制本身是否可用。
        ItemEntity probe = new ItemEntity(level, base.x, base.y + 2.0, base.z, new ItemStack(Items.GOLD_NUGGET));
        level.addFreshEntity(probe);
        // Identity comparison, so only this exact entity counts, not some nugget already lying in
        // the box.
        boolean probeFound = itemEntities(level, region).stream().anyMatch(ie -> ie == probe);
        LOGGER.info("[SLH-TEST] T0 诊断: 探针物品 isRemoved={} 位置={}", probe.isRemoved(), probe.position());
        LOGGER.info("[SLH-TEST] T0 诊断: 区域内实体总数={}", level.getEntities((Entity) null, region, e -> true).size());
        check("T0 探针物品可被区域查询检索到", probeFound);
        // Removed so the probe does not inflate the item counts taken by later scenarios.
        probe.discard();

        // 场景1：直接用玩家攻击击杀普通生物
        try {
            int xpBefore = killer.totalExperience;
            int itemsBefore = itemEntities(level, region).size();

            LivingEntity cow1 = spawn(level, EntityTypes.COW, base.add(4, 0, 4));
            // 1000 damage kills the cow in one hit, so loot and experience rest on a single player
            // attack.
            cow1.hurtServer(level, level.damageSources().playerAttack(killer), 1000.0F);

            int beef1 = count(killer, Items.BEEF) + count(killer, Items.COOKED_BEEF);
            int xp1 = killer.totalExperience - xpBefore;
            check("T1 掉落物(生牛肉x" + beef1 + ")直接进入击杀者背包", beef1 >= 1);
            // The accepted range of 1 to 3 matches a cow's vanilla experience drop.
            check("T1 经验(+" + xp1 + ")直接给予击杀者", xp1 >= 1 && xp1 <= 3);
            // Equal counts before and after mean no dropped item entity appeared anywhere in the
            // box.
            check("T1 世界中未生成任何掉落实体", itemEntities(level, region).size() == itemsBefore);
        } catch (Throwable t) {
            LOGGER.error("[SLH-TEST] T1 异常", t);
            failed++;
        }

        // 场景2：玩家先造成少量伤害，再用环境伤害补刀致死，
        // 最终归属应为这个玩家，而不是「被环境打死 = 无主」
        try {
            int beefBefore = count(killer, Items.BEEF) + count(killer, Items.COOKED_BEEF);
            int xpBefore = killer.totalExperience;
            int itemsBefore = itemEntities(level, region).size();

            LivingEntity cow2 = spawn(level, EntityTypes.COW, base.add(8, 0, 0));
            cow2.hurtServer(level, level.damageSources().playerAttack(killer), 1.0F);
            // genericKill carries no attacker, so credit can only come from the earlier 1-point
            // player hit.
            cow2.hurtServer(level, level.damageSources().genericKill(), 1000.0F);

            // Subtracting beefBefore separates this kill from the T1 beef still in the inventory.
            int beef2 = count(killer, Items.BEEF) + count(killer, Items.COOKED_BEEF) - beefBefore;
            int xp2 = killer.totalExperience - xpBefore;
            check("T2 环境补刀时掉落物(x" + beef2 + ")归属最近伤害玩家", beef2 >= 1);
            check("T2 环境补刀时经验(+" + xp2 + ")归属最近伤害玩家", xp2 >= 1 && xp2 <= 3);
            check("T2 世界中未生成任何掉落实体", itemEntities(level, region).size() == itemsBefore);
        } catch (Throwable t) {
            LOGGER.error("[SLH-TEST] T2 异常", t);
            failed++;
        }

        // 场景3：背包塞满的容错
        try {
            // Cleared first so beef and other items from earlier scenarios do not mix into the
            // full-inventory setup.
            killer.getInventory().clearContent();
            // Forty full stacks exceed the 36 main slots, so every main slot ends up full of stone
            // and the surplus add calls just fail.
            for (int i = 0; i < 40; i++) {
                killer.getInventory().add(new ItemStack(Items.STONE, 64));
            }
            int beefBefore = count(killer, Items.BEEF);

            LivingEntity cow3 = spawn(level, EntityTypes.COW, base.add(12, 0, 12));
            cow3.hurtServer(level, level.damageSources().playerAttack(killer), 1000.0F);
            LOGGER.info("[SLH-TEST] T3 诊断: cow3 死亡={}", cow3.isDeadOrDying());

            List<ItemEntity> nearKiller = itemEntities(level, region).stream()
                    .filter(ie -> ie.distanceToSqr(killer) < 9.0)
                    .toList();

            // Equal beef counts show that nothing was pushed into the full inventory.
            check("T3 背包满时未强行放入物品", count(killer, Items.BEEF) == beefBefore);
            check("T3 残留物落在击杀者脚下(数量=" + nearKiller.size() + ")", !nearKiller.isEmpty());
        } catch (Throwable t) {
            LOGGER.error("[SLH-TEST] T3 异常", t);
            failed++;
        }

        // 场景4：PVP 不获得受害者物品
        try {
            ServerPlayer victim = fakeVictim(server, level, base.add(2, 0, 2), "SLH_Victim");
            victim.getInventory().add(new ItemStack(Items.DIAMOND, 5));
            int itemsBefore = itemEntities(level, region).size();

            // Health is set to zero first so that die runs on an entity that is already at zero
            // health.
            victim.setHealth(0.0F);
            victim.die(level.damageSources().playerAttack(killer));

            LOGGER.info("[SLH-TEST] T4 诊断: victim 死亡={}", victim.isDeadOrDying());
            check("T4 PVP: 击杀者未获得受害者钻石", count(killer, Items.DIAMOND) == 0);
            // Any growth in item entities inside the box counts as the victim's drop.
            check("T4 PVP: 受害者物品按原版正常掉落", itemEntities(level, region).size() > itemsBefore);
        } catch (Throwable t) {
            LOGGER.error("[SLH-TEST] T4 异常", t);
            failed++;
        }
    }

    /**
     * Only constructed and positioned with a fresh random UUID; it is never added to the level or
     * to the player list.
     */
    private static ServerPlayer fakePlayer(MinecraftServer server, ServerLevel level, Vec3 pos, String name) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        ServerPlayer player = new ServerPlayer(server, level, profile, ClientInformation.createDefault());
        player.setPos(pos.x, pos.y, pos.z);
        return player;
    }

    /**
     * 创建受害者假人，并为其挂上一个网络连接与游戏包监听器，
     * 使死亡流程中访问该玩家 connection 时不为 null。
     */
    private static ServerPlayer fakeVictim(MinecraftServer server, ServerLevel level, Vec3 pos, String name) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        ServerPlayer player = new ServerPlayer(server, level, profile, ClientInformation.createDefault());
        player.setPos(pos.x, pos.y, pos.z);
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        new ServerGamePacketListenerImpl(server, connection, player, CommonListenerCookie.createInitial(profile, false));
        return player;
    }

    private static <T extends LivingEntity> T spawn(ServerLevel level, EntityType<T> type, Vec3 pos) {
        // The entity then joins the level through addFreshEntity, the same path the probe takes.
        T entity = type.create(level, EntitySpawnReason.COMMAND);
        entity.setPos(pos.x, pos.y, pos.z);
        level.addFreshEntity(entity);
        return entity;
    }

    private static List<ItemEntity> itemEntities(ServerLevel level, AABB region) {
        // Filtering by the ITEM type returns only ItemEntity instances; the predicate accepts all
        // of them.
        return level.getEntities(EntityTypes.ITEM, region, e -> true);
    }

    private static int count(ServerPlayer player, Item item) {
        int n = 0;
        Inventory inv = player.getInventory();
        // getContainerSize covers every slot, so armour and offhand stacks are counted too.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(item)) {
                n += stack.getCount();
            }
        }
        return n;
    }

    private static void check(String name, boolean ok) {
        // Each call moves exactly one of the two counters and logs one line.
        if (ok) {
            passed++;
            LOGGER.info("[SLH-TEST] PASS | {}", name);
        } else {
            failed++;
            LOGGER.error("[SLH-TEST] FAIL | {}", name);
        }
    }
}
