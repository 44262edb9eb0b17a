/*
 * Gson sets the private field by reflection, and getMessage returns null when the key is missing.
 */
package com.jaltanex.sherlynchopra.models;

/**
 * One live-stream chat line, as parsed from JSON ("message"). The text may carry the sender after a
 * "~" separator, which the live stream adapter splits off.
 */
public class Message {
    private String message;

    public String getMessage() {
        return message;
    }
}
