package com.lannevo.Chat;

public interface ChatHeadCounts {
    void onChathead(int chatCount);
}
