package com.jalrarix.mk;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

class LoggerImpl implements Logger {
    private PrintStream out = System.out;
    private int level = 2;

    public void fatal(Object message) {
        log(0, message);
    }

    public void fatal(Object message, Throwable throwable) {
        log(0, message, throwable);
    }

    public void error(Object message) {
        log(1, message);
    }

    public void error(Object message, Throwable throwable) {
        log(1, message, throwable);
    }

    public void warn(Object message) {
        log(2, message);
    }

    public void warn(Object message, Throwable throwable) {
        log(2, message, throwable);
    }

    public void config(Object message) {
        log(3, message);
    }

    public void config(Object message, Throwable throwable) {
        log(3, message, throwable);
    }

    public void info(Object message) {
        log(4, message);
    }

    public void info(Object message, Throwable throwable) {
        log(4, message, throwable);
    }

    public void debug(Object message) {
        log(5, message);
    }

    public void debug(Object message, Throwable throwable) {
        log(5, message, throwable);
    }

    public void log(int level, Object message) {
        if (level <= this.level) {
            out.println(message);
        }
    }

    public void log(int level, Object message, Throwable throwable) {
        if (level <= this.level) {
            out.println(message);
            throwable.printStackTrace(out);
        }
    }

    public boolean isInfoEnabled() {
        return this.level >= 4;
    }

    public boolean isDebugEnabled() {
        return this.level >= 5;
    }

    public boolean isEnabledFor(int level) {
        return this.level >= level;
    }

    public void setLevel(int level) {
        if (level < 0) {
            level = 0;
        } else if (level > 5) {
            level = 5;
        }

        this.level = level;
    }

    public void setOutput(PrintStream out) {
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
