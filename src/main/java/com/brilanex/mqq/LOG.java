/*
 * Passes error messages to Android's log under the given tag.
 */
package com.brilanex.mqq;

import android.util.Log;

public class LOG {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
