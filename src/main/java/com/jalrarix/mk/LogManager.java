/*
 * Hands out Logger instances: with no factory installed, every name yields the shared MKLog
 * logger; otherwise the installed LoggerFactory creates one per call. Installing a factory replays
 * any root level stored earlier and passes factory loggers named "mk" and "shownet" to
 * MKLog.setLogger and NetLog.setNetLogger.
 */
package com.jalrarix.mk;

import com.jalrarix.mk.net.NetLog;

public final class LogManager {
    private static LoggerFactory factory;
    /**
     * Stays -1 until a level is set, which tells setLoggerFactory there is no level to replay.
     */
    private static int rootLevel = -1;

    public static Logger getLogger(Class clazz) {
        return getLogger(clazz.getName());
    }

    public static Logger getLogger(String name) {
        return factory == null ? MKLog.logger : factory.create(name);
    }

    public static void setLoggerFactory(LoggerFactory factory) {
        if (factory != null) {
            LogManager.factory = factory;
            if (rootLevel >= 0) {
                LogManager.factory.setRootLevel(rootLevel);
            }
            // MKLog.setLogger throws SecurityException unless its current logger is still a
            // LoggerProxy, so once a non-proxy logger is in place a later install fails here,
            // after the factory field has already changed.
            MKLog.setLogger(factory.create("mk"));
            NetLog.setNetLogger(factory.create("shownet"));
        }
    }

    public static void setLoggerFactory(String className) {
        setLoggerFactory(createFactory(className));
    }

    static void setRootLevel(int level) {
        if (factory != null) {
            factory.setRootLevel(level);
        }
        rootLevel = level;
    }

    private static LoggerFactory createFactory(String className) {
        try {
            Object instance = Class.forName(className).newInstance();
            if (instance instanceof LoggerFactory) {
                return (LoggerFactory) instance;
            } else {

                throw new RuntimeException(className
                                           + " is not a LoggerFactory");
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("failed to construct LoggerFactory: " + e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("failed to construct LoggerFactory: " + e);
        } catch (InstantiationException e) {
            throw new RuntimeException("failed to construct LoggerFactory: " + e);
        }
    }
}
