package com.cydaro.gcm;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	// give your server registration url here
	public static final String SERVER_URL = "http://www.news-portal.example/GCM.php";
	public static final String UNSERVER_URL = "http://www.news-portal.example/GCM.php";


	// Google project id
	public static final String SENDER_ID = "YOUR_SENDER_ID";


	public static final String TAG = "Cydaro Notification";

	public static final String DISPLAY_MESSAGE_ACTION = "Cydaro Notification";
	public static final String EXTRA_MESSAGE = "Notification";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, "1" + message);
		context.sendBroadcast(intent);
	}

}
