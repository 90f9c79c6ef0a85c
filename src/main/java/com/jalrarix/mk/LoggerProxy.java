/*
 * Forwards writing, level checks and output settings to a replaceable delegate Logger. Only the
 * two log methods are overridden for writing, so the inherited level-named methods reach the
 * delegate through them.
 */
package com.jalrarix.mk;

import java.io.PrintStream;

final class LoggerProxy extends LoggerImpl {
    private Logger delegate;

    LoggerProxy(Logger delegate) {
        setDelegate(delegate);
    }

    /**
     * Package-private so that MKLog can repoint the proxy when a real logger is installed.
     */
    void setDelegate(Logger delegate) {
        this.delegate = delegate;
    }

    public void log(int level, Object message) {
        delegate.log(level, message);
    }

    public void log(int level, Object message, Throwable throwable) {
        delegate.log(level, message, throwable);
    }

    public boolean isInfoEnabled() {
        return delegate.isInfoEnabled();
    }

    public boolean isDebugEnabled() {
        return delegate.isDebugEnabled();
    }

    public boolean isEnabledFor(int level) {
        return delegate.isEnabledFor(level);
    }

    public void setLevel(int level) {
        delegate.setLevel(level);
    }

    public void setOutput(PrintStream out) {
        delegate.setOutput(out);
    }

    public void setOutput(String filename) {
        delegate.setOutput(filename);
    }
}
