/*
 * Static facade that forwards every call to one shared Logger field. The field starts as a
 * LoggerProxy around a LoggerImpl, so output goes to System.out at WARN until setLogger installs a
 * replacement. setLevel also records the level with LogManager for factories installed later, and
 * it switches Debug.on on at DEBUG or above.
 */
package com.jalrarix.mk;

import java.io.PrintStream;

public final class MKLog {
    /**
     * Package-private because LogManager.getLogger returns this field while no factory is
     * installed.
     */
    static Logger logger = new LoggerProxy(new LoggerImpl());

    public static void fatal(Object message) {
        logger.fatal(message);
    }

    public static void fatal(Object message, Throwable throwable) {
        logger.fatal(message, throwable);
    }

    public static void error(Object message) {
        logger.error(message);
    }

    public static void error(Object message, Throwable throwable) {
        logger.error(message, throwable);
    }

    public static void warn(Object message) {
        logger.warn(message);
    }

    public static void warn(Object message, Throwable throwable) {
        logger.warn(message, throwable);
    }

    public static void config(Object message) {
        logger.config(message);
    }

    public static void config(Object message, Throwable throwable) {
        logger.config(message, throwable);
    }

    public static void info(Object message) {
        logger.info(message);
    }

    public static void info(Object message, Throwable throwable) {
        logger.info(message, throwable);
    }

    public static void debug(Object message) {
        logger.debug(message);
    }

    public static void debug(Object message, Throwable throwable) {
        logger.debug(message, throwable);
    }

    public static void log(int level, Object message) {
        logger.log(level, message);
    }

    public static void log(int level, Object message, Throwable throwable) {
        logger.log(level, message, throwable);
    }

    public static boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    public static boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public static boolean isEnabledFor(int level) {
        return logger.isEnabledFor(level);
    }

    public static void setLevel(int level) {
        logger.setLevel(level);
        LogManager.setRootLevel(level);
        if (level >= Logger.DEBUG) {
            // This method only sets Debug.on and never clears it, so lowering the level later
            // leaves it true.
            Debug.on = true;
        }

    }

    public static void setLogger(Logger newLogger) {
        // The old proxy is repointed before the field is swapped, so loggers handed out earlier by
        // LogManager.getLogger now write to the new logger; a later call throws unless the
        // installed logger is itself a LoggerProxy.
        if (logger instanceof LoggerProxy) {
            ((LoggerProxy) logger).setDelegate(newLogger);
            logger = newLogger;
        } else {
            throw new SecurityException("setLogger can only be called once");
        }
    }

    public static void setOutput(PrintStream out) {
        logger.setOutput(out);
    }

    public static void setOutput(String filename) {
        logger.setOutput(filename);
    }
}
