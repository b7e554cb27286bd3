/*
 * Listener contract: ok and cancel taps receive the alert id, and the request tap receives the
 * permissions array.
 */
package com.lannevo.alert;

public interface ICustomAlert {
     <T extends CustomAlertBuilder> void onOkClickedalert(int id);
     <T extends CustomAlertBuilder> void onCancelClickedalert(int id);
     <T extends CustomAlertBuilder> void requestAfterExplanation(String[] permission);
}
