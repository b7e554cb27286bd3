/*
 * Callback that receives, in epoch seconds, a date and time accepted by CustomdateNtime.
 */
package com.lannevo.dialog;

public interface DateTimeLis {

	public void onDateTimeLis(long customUtcSec);

}
