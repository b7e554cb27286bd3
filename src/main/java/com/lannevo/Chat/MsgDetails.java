package com.lannevo.Chat;

/**
 * Firebase maps these public fields to the child keys name, message, role and timestamp, which are
 * the keys the chat dialog reads.
 */
public class MsgDetails {
    public String name;
    public String message;
    public String role;
    public long   timestamp;

    public MsgDetails(String name, String message, String role) {
        this.name = name;
        this.message = message;
        this.role=role;
        // Device clock, in epoch milliseconds.
        this.timestamp =System.currentTimeMillis();
    }
}
