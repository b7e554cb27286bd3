package com.lannevo.Chat;

/**
 * One support chat message. day is the day header shown above it, or null when the message is
 * not the first of its day.
 */
public class ChatDetails {
    private String text;
    private long timestamp;
    private String role;
    private String name;
    private String day;

    public ChatDetails(String text, long timestamp, String role, String name, String day) {
        this.text = text;
        this.timestamp = timestamp;
        this.role = role;
        this.name = name;
        this.day = day;
    }

    public String getChatText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getRole() {
        return role;
    }

    public String getName() {
        return name;
    }

    public String getDay() {
        return day;
    }
}
