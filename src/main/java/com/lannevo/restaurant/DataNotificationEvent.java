package com.lannevo.restaurant;

/**
 * Hands an arrived data push to the screen that is listening for it. SendDatapush calls
 * doSelection; a screen registers itself with setotherListener and clears it with null.
 */
public class DataNotificationEvent {

    private static DataNotificationEvent instance;
    private MainScreenListener listener;

    public static synchronized DataNotificationEvent getInstance() {
        if (instance == null) {
            instance = new DataNotificationEvent();
        }
        return instance;
    }

    public void setotherListener(MainScreenListener listener) {
        this.listener = listener;
    }

    public void doSelection() {
        if (listener != null) {
            listener.doAction();
        }
    }

    public interface MainScreenListener {
        void doAction();
    }
}
