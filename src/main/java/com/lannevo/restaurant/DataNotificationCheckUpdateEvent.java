package com.lannevo.restaurant;

/**
 * Holds the screen that shows the update-available link, so it can be told to check the stored
 * server version again.
 */
public class DataNotificationCheckUpdateEvent {

    private static DataNotificationCheckUpdateEvent instance;
    private MainScreenListenerCheck listener;

    public static synchronized DataNotificationCheckUpdateEvent getInstance() {
        if (instance == null) {
            instance = new DataNotificationCheckUpdateEvent();
        }
        return instance;
    }

    public void setListener(MainScreenListenerCheck listener) {
        this.listener = listener;
    }

    public interface MainScreenListenerCheck {
        void doActionCheckUpdate();
    }
}
