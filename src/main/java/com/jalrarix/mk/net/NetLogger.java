/*
 * Error and debug logging, each with an optional Throwable, plus a debug check.
 */
package com.jalrarix.mk.net;

public interface NetLogger {
    void error(Object message);

    void error(Object message, Throwable t);

    void debug(Object message);

    void debug(Object message, Throwable t);

    boolean isDebugEnabled();
}
