/*
 * Checks the FYLog engine under Robolectric. Lines sent through FYLog.i and through LogManager's w
 * extension must reach today's xlog file in the app's files directory, with their level and
 * caller. The logcat flag given at engine start, and later FYLog.setConsoleLogOpen, must decide
 * whether Logger's adapter writes to logcat. The engine has to be started with a context before
 * any line is logged.
 */
package io.foryou.t_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.orhanobut.logger.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.foryou.t_collection.configuration.FYLogConfig;
import io.foryou.t_collection.xlog.FYLog;

@RunWith(RobolectricTestRunner.class)
public class LogCollectionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the engine's settings and Logger's adapters are process-wide: start each test afresh
        FYLogConfig.INSTANCE.getConfig().clear();
        Logger.clearLogAdapters();
        ShadowLog.clear();
    }

    /** Starts the engine as InitHelper.initLogFishing does. */
    private void engineStart(boolean logcat) {
        LogManager.INSTANCE.put(FYLogConfig.CONFIG_KEY.KEY_CONTEXT, app)
                .put(FYLogConfig.CONFIG_KEY.KEY_LOGCAT_OPEN, logcat)
                .engineStart();
    }

    private String todaysLog() throws Exception {
        // Flushing first writes buffered lines to the file before it is read.
        FYLog.flush();
        File file = new File(app.getFilesDir(), "xlog/fy_" + app.getPackageName() + "_"
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".xlog");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void logFromTheApp() {
        FYLog.i("baseService", "through FYLog");
        LogManagerKt.w(LogManager.INSTANCE, "through LogManager");
    }

    @Test
    public void linesReachTodaysFileWithTheCaller() throws Exception {
        engineStart(false);
        logFromTheApp();
        String log = todaysLog();
        // FYLog lines carry their tag and the caller's file name; LogManager lines carry the
        // caller's fully qualified class name instead.
        assertTrue(log, log.contains("[I]") && log.contains("[baseService][LogCollectionTest.java, logFromTheApp,") && log.contains("through FYLog"));
        assertTrue(log, log.contains("[W]") && log.contains("io.foryou.t_collection.LogCollectionTest, logFromTheApp,") && log.contains("through LogManager"));
    }

    @Test
    public void logcatSwitchGatesLoggersAdapter() {
        engineStart(false);
        FYLog.i("order", "hidden");
        assertTrue(ShadowLog.getLogsForTag("FYLog-order").isEmpty());

        // Restarting the engine in the same test with logcat on is what installs the adapter that
        // prints under the FYLog-<tag> tag.
        engineStart(true);
        FYLog.i("order", "shown");
        assertTrue(ShadowLog.getLogsForTag("FYLog-order").get(0).msg.contains("shown"));
        assertTrue(ShadowLog.getLogsForTag("FYLog-order").get(0).type == Log.INFO);

        FYLog.setConsoleLogOpen(false);
        FYLog.i("order", "hidden again");
        // The size stays 1 because only "shown" was printed; the line after switching the console
        // off adds nothing.
        assertEquals(1, ShadowLog.getLogsForTag("FYLog-order").size());
    }
}
