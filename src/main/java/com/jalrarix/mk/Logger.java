/*
 * Logging contract with numeric levels from FATAL 0 to DEBUG 5, where a lower number is more
 * severe; LoggerImpl writes a message when its level is at or below the configured one.
 */
package com.jalrarix.mk;

import com.jalrarix.mk.net.NetLogger;

import java.io.PrintStream;

public interface Logger extends NetLogger {
    int FATAL = 0;
    int ERROR = 1;
    int WARN = 2;
    int CONFIG = 3;
    int INFO = 4;
    int DEBUG = 5;

    void fatal(Object message);

    void fatal(Object message, Throwable t);

    void warn(Object message);

    void warn(Object message, Throwable t);

    void config(Object message);

    void config(Object message, Throwable t);

    void info(Object message);

    void info(Object message, Throwable t);

    void log(int level, Object message);

    void log(int level, Object message, Throwable t);

    boolean isInfoEnabled();

    boolean isEnabledFor(int level);

    void setLevel(int level);

    void setOutput(PrintStream out);

    void setOutput(String filename);
}
