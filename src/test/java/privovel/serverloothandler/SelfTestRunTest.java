/*
 * Runs the launch path end to end: it writes the flag file, launches through Knot on the server
 * side only and captures standard error as UTF-8. It then expects the flag notice, exactly eleven
 * PASS markers, no FAIL or 异常 text, and the 11/11 total.
 */
package privovel.serverloothandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.Knot;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * 自检任务：放置标记文件后按启动方式加载模组并启动服务器，SelfTest 的全部检查应通过且服务器自行停止。
 */
class SelfTestRunTest {

    @Test
    @Timeout(60)
    void flagRunsEveryCheckAndHaltsTheServer() throws Exception {
        Path flag = Path.of("slh-selftest.flag");
        Files.writeString(flag, "");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // slf4j-simple logs to System.err; the log is read as UTF-8 whatever the locale.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            // Returns only once SelfTest has halted the server.
            Knot.launch(false);
        } finally {
            // Restoring stderr and deleting the flag in finally keeps both from leaking into later
            // tests, even if launch throws.
            System.setErr(stderr);
            Files.delete(flag);
        }
        String out = log.toString(StandardCharsets.UTF_8);

        assertTrue(out.contains("检测到自检标记文件 slh-selftest.flag"), out);
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one counts
        // every marker, even one at the very end.
        assertEquals(11, out.split("\\[SLH-TEST\\] PASS \\|", -1).length - 1, out);
        assertFalse(out.contains("FAIL") || out.contains("异常"), out);
        assertTrue(out.contains("总计: 11/11 项通过"), out);
    }
}
