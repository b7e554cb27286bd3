/*
 * Callback interface with one no-argument notification method.
 */
package com.lannevo.dialog;

public interface OnDialogSuccess {
    void onTimeSet();
}
