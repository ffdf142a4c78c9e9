package privovel.serverloothandler.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import privovel.serverloothandler.LastHitContext;

/**
 * 死亡掉落捕获 Mixin。<br>
 * 在 {@link LivingEntity#dropAllDeathLoot} 执行前记录击杀玩家，执行后恢复，确保
 * {@link ServerLevelMixin} 能正确识别每一次掉落的归属。
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * 在死亡掉落流程开始前记录击杀玩家
     *
     * @param level        死亡发生所在的世界
     * @param damageSource 本次死亡的伤害来源
     * @param ci           回调信息
     */
    @Inject(method = "dropAllDeathLoot", at = @At("HEAD"))
    private void serverloothandler$beginCapture(ServerLevel level, DamageSource damageSource, CallbackInfo ci) {
        // Pushed even when null, so the pop at TAIL always has a matching entry and a non-player
        // death hides any outer killer from nested drops.
        LastHitContext.push(serverloothandler$resolveKiller(damageSource));
    }

    /**
     * 结束死亡掉落流程后恢复上下文。
     *
     * @param level        死亡发生所在的世界
     * @param damageSource 本次死亡的伤害来源
     * @param ci           回调信息
     */
    @Inject(method = "dropAllDeathLoot", at = @At("TAIL"))
    private void serverloothandler$endCapture(ServerLevel level, DamageSource damageSource, CallbackInfo ci) {
        // Must pair with the HEAD push; if dropAllDeathLoot throws before TAIL, the entry stays
        // and later spawns would still be credited to this killer.
        LastHitContext.pop();
    }

    /**
     * 解析本次死亡对应的击杀玩家。
     * <p>
     * 优先级：伤害来源实体 > {@link LivingEntity#getLastHurtByPlayer()} 记录的最近攻击玩家。
     * 玩家本体死亡时返回 {@code null}，让原版掉落与经验按正常规则处理。
     *
     * @param damageSource 本次死亡的伤害来源
     * @return 击杀玩家对应的服务端玩家；无可用来源时为 {@code null}
     */
    private ServerPlayer serverloothandler$resolveKiller(DamageSource damageSource) {
        LivingEntity self = (LivingEntity) (Object) this;

        // A dying player keeps vanilla drops, so their items and experience land in the world.
        if (self instanceof Player) {
            // 玩家本体死亡：原版规则保留
            return null;
        }
        // Direct attacker wins, including a projectile's owner if getEntity reports it.
        if (damageSource.getEntity() instanceof ServerPlayer attacker) {
            return attacker;
        }
        // 最近一次受伤的玩家
        // 针对诸如: 毒效、环境等伤害保留
        return self.getLastHurtByPlayer() instanceof ServerPlayer lastHurtBy ? lastHurtBy : null;
    }
}
