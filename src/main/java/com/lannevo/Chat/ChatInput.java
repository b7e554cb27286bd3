package com.lannevo.Chat;

public class ChatInput {
    String chatInputText;
    String userType;
    long timeStmp;

    public ChatInput(String chatInputText,long timeStmp ,String userType) {
        this.chatInputText = chatInputText;
        this.userType = userType;
        this.timeStmp = timeStmp;

    }
    public String getChatInputText() {
        return chatInputText;
    }

    public void setChatInputText(String chatInputText) {
        this.chatInputText = chatInputText;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public long getTimeStmp() {
        return timeStmp;
    }

    public void setTimeStmp(long timeStmp) {
        this.timeStmp = timeStmp;
    }

}
