package com.brilanex.mqq;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Test helper: a web view's shadow that keeps every script run in the page, in order. */
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {

    final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    public static List<String> scripts(WebView webView) {
        return ((PageShadow) org.robolectric.shadow.api.Shadow.extract(webView)).scripts;
    }
}
