/*
 * Holds one process-wide NetLogger, replaced by setNetLogger.
 */
package com.jalrarix.mk.net;

public final class NetLog {
    static NetLogger logger;

    public static void setNetLogger(NetLogger newLogger) {
        logger = newLogger;
    }
}
