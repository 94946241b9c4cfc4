/*
 * Passes one text message to the platform's default SmsManager for the given number; the optional
 * intents report when it is sent and delivered.
 */
package com.galrorio.gsmgateopener_rtu5025_2.utils;

import android.app.PendingIntent;
import android.telephony.SmsManager;

/**
 * Sends the commands to the device's SIM number as SMS.
 */
public class CallSmsUtil {

	public static void sendMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
		SmsManager.getDefault().sendTextMessage(destinationAddress, scAddress, text, sentIntent,
				deliveryIntent);
	}
}
