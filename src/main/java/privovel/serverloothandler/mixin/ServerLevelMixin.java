package privovel.serverloothandler.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import privovel.serverloothandler.LastHitContext;

/**
 * 掉落物归属改写 Mixin。<br>
 * 在 {@link ServerLevel#addFreshEntity} 入口处拦截：
 * <ul>
 *   <li>{@link ItemEntity} → 直接放入击杀玩家背包，返回 {@code true} 跳过原版入世。</li>
 *   <li>{@link ExperienceOrb} → 向击杀玩家 giveExperiencePoints()，返回 true 跳过原版入世。</li>
 * </ul>
 * <p>
 * 如果击杀者背包装不下：
 * <ul>
 *   <li>物品：传送到玩家位置 + 设置 Target</li>
 *   <li>经验球：始终直接给予玩家</li>
 * </ul>
 *
 * @see #serverloothandler$giveDropToKiller
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {

    /**
     * 在向世界添加新实体前拦截。
     * <p>
     * 仅处理与 {@link LastHitContext} 上下文关联的 {@link ItemEntity} 和 {@link ExperienceOrb}。
     *
     * @param entity 即将添加的实体
     * @param cir    回调信息
     */
    @Inject(method = "addFreshEntity", at = @At("HEAD"), cancellable = true)
    private void serverloothandler$giveDropToKiller(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Null outside a death-loot capture or when no player killer was found, so ordinary spawns
        // pass through untouched.
        ServerPlayer killer = LastHitContext.peek();
        if (killer == null) {
            return;
        }

        if (entity instanceof ItemEntity item) {
            ItemStack stack = item.getItem();
            if (stack.isEmpty()) return;
            int count = stack.getCount();
            // 放入背包后堆叠可能变空，需提前记录物品类型
            Item pickedItem = stack.getItem();

            // add shrinks the stack in place; count and pickedItem were read first because the
            // stack may now be empty.
            if (killer.getInventory().add(stack)) {
                // 成功：统计 + 跳过原版实体添加
                killer.take(item, count);
                killer.awardStat(Stats.ITEM_PICKED_UP.get(pickedItem), count);
                // 只放入了一部分时，剩余物品照常生成
                if (stack.isEmpty()) {
                    // Cancel only when every item fit; a partial add leaves the shrunken remainder
                    // to spawn normally at the death spot.
                    cir.setReturnValue(true);
                }
            } else {
                // 背包已满：传送到玩家身上，实体留存
                item.setPos(killer.getX(), killer.getY(), killer.getZ());
                // Cleared so the item stays on the killer instead of drifting off after being
                // moved.
                item.setDeltaMovement(Vec3.ZERO);
                item.setTarget(killer.getUUID());
                item.setDefaultPickUpDelay();
                // 不取消，让实体照常入世，由玩家正常拾取
            }
        } else if (entity instanceof ExperienceOrb orb) {
            // 经验球：直接给击杀玩家
            killer.giveExperiencePoints(orb.getValue());
            // Returning true makes the caller treat the orb as added although it never enters the
            // world.
            cir.setReturnValue(true);
        }
    }
}
