/*
 * A web view with JavaScript turned on that can run a raw script in its page without waiting for a
 * result.
 */
package com.brilanex.mqq;

import android.content.Context;
import android.webkit.WebView;

public class CodingoneWebView extends WebView {

	public CodingoneWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}

	public void exeRawJavaScript(String js) {
		evaluateJavascript(js, null);
	}
}
