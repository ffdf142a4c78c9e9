/*
 * Keeps a per-thread stack of credited players; nested attributions unwind in order and each
 * thread sees only its own stack.
 */
package privovel.serverloothandler;

import java.util.ArrayDeque;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;

/**
 * 伤害链上下文：按线程保存"该获得战利品/经验的玩家"的栈。
 *
 * push 压入一名玩家（可为 null，表示无归属），pop 弹出；
 * peek 返回栈顶玩家，若栈为空、无归属、玩家已被移除或处于旁观模式则返回 null。
 */
public final class LastHitContext {
    /**
     * Entries are wrapped in Optional because ArrayDeque rejects null, yet a null push must still
     * take a slot so the following pop removes it.
     */
    private static final ThreadLocal<ArrayDeque<Optional<ServerPlayer>>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

    private LastHitContext() {
    }

    public static void push(ServerPlayer killer) {
        STACK.get().push(Optional.ofNullable(killer));
    }

    public static void pop() {
        ArrayDeque<Optional<ServerPlayer>> stack = STACK.get();
        // Guarded so an unmatched pop is a no-op instead of a NoSuchElementException.
        if (!stack.isEmpty()) {
            stack.pop();
        }
    }

    public static ServerPlayer peek() {
        ArrayDeque<Optional<ServerPlayer>> stack = STACK.get();
        if (stack.isEmpty()) {
            return null;
        }

        ServerPlayer killer = stack.peek().orElse(null);
        if (killer == null || killer.isRemoved() || killer.isSpectator()) {
            return null;
        }

        return killer;
    }
}
