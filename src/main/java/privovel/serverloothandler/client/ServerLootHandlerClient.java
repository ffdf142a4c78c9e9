/*
 * Registers a Fabric client entry point that does no work, since drops are redirected by
 * server-side mixins.
 */
package privovel.serverloothandler.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * 客户端入口点占位符。
 * <p>
 * 拾取效果完全在服务端实现（向击杀玩家背包添加物品），
 * 因此无需客户端处理。
 */
public class ServerLootHandlerClient implements ClientModInitializer {

    /**
     * Left empty because the client needs no setup for loot redirection.
     */
    @Override
    public void onInitializeClient() {
        // 无客户端逻辑
    }
}
