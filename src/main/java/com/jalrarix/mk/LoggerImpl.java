/*
 * Default logger that prints to a PrintStream, starting with System.out at level WARN. Every
 * level-named method funnels into one of the two log methods, which print only when the message
 * level is at or below the configured level and add the stack trace when a throwable is passed.
 */
package com.jalrarix.mk;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

class LoggerImpl implements Logger {
    private PrintStream out = System.out;
    private int level = WARN;

    public void fatal(Object message) {
        log(FATAL, message);
    }

    public void fatal(Object message, Throwable throwable) {
        log(FATAL, message, throwable);
    }

    public void error(Object message) {
        log(ERROR, message);
    }

    public void error(Object message, Throwable throwable) {
        log(ERROR, message, throwable);
    }

    public void warn(Object message) {
        log(WARN, message);
    }

    public void warn(Object message, Throwable throwable) {
        log(WARN, message, throwable);
    }

    public void config(Object message) {
        log(CONFIG, message);
    }

    public void config(Object message, Throwable throwable) {
        log(CONFIG, message, throwable);
    }

    public void info(Object message) {
        log(INFO, message);
    }

    public void info(Object message, Throwable throwable) {
        log(INFO, message, throwable);
    }

    public void debug(Object message) {
        log(DEBUG, message);
    }

    public void debug(Object message, Throwable throwable) {
        log(DEBUG, message, throwable);
    }

    public void log(int level, Object message) {
        // With the default WARN (2), error (1) prints and info (4) is dropped.
        if (level <= this.level) {
            out.println(message);
        }
    }

    public void log(int level, Object message, Throwable throwable) {
        if (level <= this.level) {
            out.println(message);
            // The throwable must be non-null whenever the message passes the level check.
            throwable.printStackTrace(out);
        }
    }

    public boolean isInfoEnabled() {
        return this.level >= INFO;
    }

    public boolean isDebugEnabled() {
        return this.level >= DEBUG;
    }

    public boolean isEnabledFor(int level) {
        return this.level >= level;
    }

    /**
     * Out-of-range values are clamped, so -3 becomes FATAL and 9 becomes DEBUG.
     */
    public void setLevel(int level) {
        if (level < FATAL) {
            level = FATAL;
        } else if (level > DEBUG) {
            level = DEBUG;
        }

        this.level = level;
    }

    public void setOutput(PrintStream out) {
        // System.out is never closed; any other previous stream, such as one opened by
        // setOutput(String), is closed before it is replaced.
        if (this.out != System.out) {
            this.out.close();
        }

        this.out = out;
    }

    public void setOutput(String filename) {
        try {
            setOutput(new PrintStream(new FileOutputStream(filename)));
        } catch (IOException e) {
            e.printStackTrace();
            setOutput(System.out);
        }

    }
}
