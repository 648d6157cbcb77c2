/*
 * Shows the text part of a pushed notification message in a dialog and closes the activity when
 * the dialog's button is pressed.
 */
package com.cydaro.gcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.cydaro.R;

public class NotificationDetails extends Activity {

	String name;
	String email;
	@Override 
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_details);

		String intentstring = getIntent().getStringExtra("message");
		// split takes a regex, so the pipe is escaped. The message must have a non-empty part
		// after a pipe, because split drops trailing empty parts and separated[1] is read.
		String[] separated = intentstring.split("\\|");

		Log.d("notify0", separated[0].trim());
		Log.d("notify1", separated[1].trim());

		AlertDialog.Builder builder = new AlertDialog.Builder(
				NotificationDetails.this);
		builder.setMessage(separated[0]);
		builder.setPositiveButton("إغلاق",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.show();
	}
}
