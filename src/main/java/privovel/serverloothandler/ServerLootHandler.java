/*
 * Mod entry point that logs a load message and, only when slh-selftest.flag exists, registers the
 * self-test to run once the server has fully started.
 */
package privovel.serverloothandler;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerLootHandler implements ModInitializer {
	public static final String MOD_ID = "server-loot-handler";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("[Server Loot Handler] 已加载：击杀掉落物与经验将直接给予最后一击玩家");

		// The path is relative, so the flag is looked up in the server's working directory at
		// initialisation time.
		if (Files.exists(Path.of("slh-selftest.flag"))) {
			ServerLifecycleEvents.SERVER_STARTED.register(SelfTest::run);
			LOGGER.info("检测到自检标记文件 slh-selftest.flag，服务器启动后将运行模拟测试");
		}
	}

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
