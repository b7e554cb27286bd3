/*
 * Callback interface passing a single success flag.
 */
package com.lannevo.dialog;

public interface RaiseIssue {
    void onSuccessRaiseIssue(boolean isSuccess);
}
