/*
 * Tests the level filtering and listener output of the release and dev loggers. A listener that
 * records every call as an Entry replaces each logger's own listener. Before each test the
 * original listeners are saved; afterwards they are restored and both levels are reset to OFF.
 * Tests log one debug call, one error and one error with an exception, then check which entries
 * arrived and what their record maps held.
 */
package jp.obnotia.sscore.vamp.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SSCoreLoggerTest {

    /**
     * One listener call: the level, tag, formatted message, optional throwable and key-value
     * record.
     */
    private static final class Entry {
        final SSCoreLogger.LogLevel level;
        final String tag;
        final String message;
        final Throwable throwable;
        final Map<String, String> record;

        Entry(SSCoreLogger.LogLevel level, String tag, String message, Throwable throwable,
              Map<String, String> record) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
            this.record = record;
        }
    }

    /**
     * Filled on the logging thread by the listener; tests read it directly after logging.
     */
    private final List<Entry> entries = new ArrayList<>();
    private SSCoreLogger.OnLogListener originalListener;
    private SSCoreLogger.OnLogListener originalDevListener;

    @Before
    public void listen() {
        originalListener = SSCoreLogger.release.listener;
        originalDevListener = SSCoreLogger.dev.listener;
        // One listener serves both loggers, so entries from either land in the same list.
        SSCoreLogger.OnLogListener listener = (level, tag, message, throwable, record) ->
                entries.add(new Entry(level, tag, message, throwable, record));
        SSCoreLogger.release.listener = listener;
        SSCoreLogger.dev.listener = listener;
    }

    @After
    public void restore() {
        SSCoreLogger.release.listener = originalListener;
        SSCoreLogger.dev.listener = originalDevListener;
        SSCoreLogger.release.level = SSCoreLogger.LogLevel.OFF;
        SSCoreLogger.dev.level = SSCoreLogger.LogLevel.OFF;
    }

    /**
     * One debug call and two error calls, the second carrying an exception, so each level's
     * filtering shows in the count.
     */
    private static void logAll(SSCoreLogger logger) {
        logger.debug("debug message");
        logger.logError("error message");
        logger.logErrorWithException("error with exception", new IllegalStateException("broken"));
    }

    @Test
    public void offLetsNothingThrough() {
        logAll(SSCoreLogger.release);

        assertTrue(entries.isEmpty());
    }

    @Test
    public void errorLevelPassesErrorsAndDropsDebug() {
        SSCoreLogger.release.level = SSCoreLogger.LogLevel.ERROR;

        logAll(SSCoreLogger.release);

        // At ERROR the debug call is dropped, leaving the two error calls in call order.
        assertEquals(2, entries.size());
        Entry error = entries.get(0);
        assertEquals(SSCoreLogger.LogLevel.ERROR, error.level);
        assertEquals("SSCore", error.tag);
        // Only the message's ending is checked, so the logger may prefix it; the record keeps the
        // raw text.
        assertTrue(error.message.endsWith("error message"));
        assertNull(error.throwable);
        assertEquals("ERROR", error.record.get("level"));
        assertEquals("error message", error.record.get("message"));
        // Without an exception, the record holds an empty string rather than omitting the key.
        assertEquals("", error.record.get("exception"));

        Entry withException = entries.get(1);
        assertEquals("broken", withException.throwable.getMessage());
        assertEquals("error with exception", withException.record.get("message"));
        // The exception entry is the throwable's toString: its class name, then its message.
        assertEquals("java.lang.IllegalStateException: broken", withException.record.get("exception"));
    }

    @Test
    public void debugLevelPassesDebug() {
        SSCoreLogger.release.level = SSCoreLogger.LogLevel.DEBUG;

        SSCoreLogger.release.debug("debug message");

        assertEquals(1, entries.size());
        assertEquals(SSCoreLogger.LogLevel.DEBUG, entries.get(0).level);
        assertEquals("DEBUG", entries.get(0).record.get("level"));
    }

    @Test
    public void devLoggerStaysSilent() {
        SSCoreLogger.dev.level = SSCoreLogger.LogLevel.DEBUG;

        logAll(SSCoreLogger.dev);

        // Even at DEBUG, the dev logger passes nothing to the listener.
        assertTrue(entries.isEmpty());
    }
}
