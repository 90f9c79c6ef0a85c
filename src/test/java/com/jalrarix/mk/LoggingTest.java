/*
 * Tests MKLog's level filter and output, LogManager's factory hook and its named loggers, and
 * Debug's writer and assert_. The factory test leaves LogManager with its loggers, so later
 * lookups in the JVM go through RecordingFactory.
 */
package com.jalrarix.mk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MKLog.setLogger works once per JVM, so everything that sets it stays in this class. */
public class LoggingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Creates the library's own loggers and remembers what it was asked for. */
    public static class RecordingFactory implements LoggerFactory {
        /**
         * Both lists keep call order. Index 0 is the "mk" logger and index 2 is the first logger
         * made after "mk" and "shownet".
         */
        final List<String> names = new ArrayList<>();
        final List<Logger> loggers = new ArrayList<>();

        public Logger create(String name) {
            names.add(name);
            loggers.add(new LoggerImpl());
            return loggers.get(loggers.size() - 1);
        }

        /**
         * The root level is ignored, since the tests never read it.
         */
        public void setRootLevel(int level) {
        }
    }

    @Test
    public void mkLogWritesOnlyAtOrAboveItsLevel() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each println reach out before the assertion reads it.
        MKLog.setOutput(new PrintStream(out, true));
        MKLog.setLevel(Logger.INFO);
        MKLog.error("an error");
        MKLog.info("some info");
        MKLog.debug("a detail");

        // Replacing the platform line separator keeps the check portable. The debug line is absent
        // because DEBUG is below INFO.
        assertEquals("an error\nsome info\n", out.toString().replace(System.lineSeparator(), "\n"));
    }

    @Test
    public void aFactoryTakesOverTheMkAndShownetLoggersOnce() {
        // A class name that is not a LoggerFactory is refused with a RuntimeException.
        assertThrows(RuntimeException.class, () -> LogManager.setLoggerFactory("java.lang.Object"));

        RecordingFactory factory = new RecordingFactory();
        LogManager.setLoggerFactory(factory);
        // Setting the factory creates the "mk" and "shownet" loggers at once, in that order.
        assertEquals(List.of("mk", "shownet"), factory.names);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Index 0 is the "mk" logger, so redirecting it captures MKLog.warn.
        factory.loggers.get(0).setOutput(new PrintStream(out, true));
        MKLog.warn("through the factory");
        assertEquals("through the factory", out.toString().trim());
        Logger named = LogManager.getLogger(LoggingTest.class);
        assertSame(factory.loggers.get(2), named);
        // Once the factory has installed a logger, a further setLogger is refused with
        // SecurityException.
        assertThrows(SecurityException.class, () -> MKLog.setLogger(new LoggerImpl()));
    }

    @Test
    public void debugWritesToTheFileItIsGivenOrElseStandardOutAndAssertsItsCondition() throws Exception {
        File file = folder.newFile("debug.log");
        Debug.setLogWriter(file.getPath());
        Debug.print("first ");
        Debug.println("line");
        assertEquals("first line", Files.readString(file.toPath()).trim());

        // The missing parent directory means the file cannot be opened, so Debug falls back to
        // System.out.
        Debug.setLogWriter(new File(folder.getRoot(), "missing/debug.log").getPath());
        assertSame(System.out, Debug.getLogWriter());

        Debug.assert_(true, "f", "holds");
        // A false condition throws, while a true one returns quietly.
        assertThrows(RuntimeException.class, () -> Debug.assert_(false, "f", "fails"));
    }
}
