package com.dalvolor.xsc.util;

/**
 * Checked exception, so every checkMsg caller must handle the session-expired case explicitly.
 */
public class UnLoginException extends Exception {
    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
    public UnLoginException() {
        super();
    }

}
