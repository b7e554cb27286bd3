/*
 * Callback receiving a time value as a long.
 */
package com.lannevo.dialog;

public interface OnDataChanged {
    void onSuccess(long time);
}
