/*
 * Hosts a JavaScript-enabled web view as the whole screen and publishes the activity and that view
 * through static fields of CodingoneMain. On each resume it runs the script pending in
 * CodingoneMain.resumeJS, if any.
 */
package com.brilanex.mqq;

import android.app.Activity;
import android.os.Bundle;

public class CodingoneActivity extends Activity {

	BluetoothList blist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CodingoneWebView webView = new CodingoneWebView(this);
		setContentView(webView);
		CodingoneMain.acxt = this;
		CodingoneMain.resumeJSWebView = webView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (CodingoneMain.resumeJS != null) {
			CodingoneMain.resumeJSWebView.exeRawJavaScript(CodingoneMain.resumeJS);
			// Clearing the script makes it run on one resume only, not on every later one.
			CodingoneMain.resumeJS = null;
		}
	}

	@Override
	protected void onDestroy() {
		if (blist != null)
			blist.unreceiver();
		super.onDestroy();
	}
}
