/*
 * Keeps the flag in a private SharedPreferences file under one key. commit writes it
 * synchronously. A flag that was never stored reads as 0.
 */
package com.jalrotra.fblib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the account status flag (1 logged in, 0 not) that FBMain.isLoggedin reads.
 */
public class FBPreferences {
	private static final String PREFERENCES_NAME = "fblib_preferences";
	private static final String KEY_STATUS_ACCOUNT = "status_account";

	public static void setStatusAcc(Context context, int status) {
		getPreferences(context).edit().putInt(KEY_STATUS_ACCOUNT, status).commit();
	}

	public static int getStatusAcc(Context context) {
		return getPreferences(context).getInt(KEY_STATUS_ACCOUNT, 0);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
