/*
 * Checks the scripts that the page receives after WeChat calls the app back. Each case launches
 * the app and pauses it. It opens WXEntryActivity with an intent whose extras describe WeChat's
 * request or reply, then waits for that activity to close. Finally it resumes the app and takes
 * the last script run in the page. An OK login makes the app fetch from the vendor, which the
 * JVM's HTTPS proxy settings send to a local VendorLoginServer. Static fields and those settings
 * are reset around each case.
 */
package com.brilanex.app86104.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brilanex.mqq.CodingoneMain;
import com.brilanex.mqq.PageShadow;
import com.brilanex.mqq.StartApp;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.net.ServerSocket;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import standin.VendorLoginServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's own TLS reaches the vendor stand-in
public class WXEntryActivityTest {

    private ActivityController<?> app;

    @Before
    public void startTheApp() throws Exception {
        // Clears scripts that an earlier case left pending, so a resume here cannot replay them.
        CodingoneMain.resumeJS = null;
        CodingoneMain.ShareOkJS = null;
        app = StartApp.launch();
    }

    @After
    public void dropTheProxy() {
        // These settings are JVM-wide, so leaving them set would send later HTTPS traffic to a
        // closed port or to an untrusted certificate.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
    }

    /** Points the app's fixed vendor address at this machine's port. */
    private static void vendorAt(int port) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    private static Intent reply(int errCode, String errStr) {
        return new Intent().putExtra("wx_errcode", errCode).putExtra("wx_errstr", errStr);
    }

    private static Intent loginReply(int errCode) {
        // The state s1 becomes the message target, and the code c0de is what the app sends to the
        // vendor.
        return reply(errCode, null).putExtra("wx_auth_code", "c0de").putExtra("wx_auth_state", "s1");
    }

    /** WeChat calls the app back while the app waits; returns the last script that the page got on its return. */
    private String answer(Intent fromWeChat) throws Exception {
        app.pause();
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // Polls at most 200 times at 50 ms, about 10 s, for the activity to close itself.
        for (int i = 0; i < 200 && !wx.isFinishing(); i++)
            Thread.sleep(50);
        assertTrue(wx.isFinishing());
        app.resume();
        List<String> scripts = PageShadow.scripts(CodingoneMain.resumeJSWebView);
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    @Test
    public void anOkLoginHandsTheVendorsAnswerToThePage() throws Exception {
        VendorLoginServer vendor = new VendorLoginServer();
        vendorAt(vendor.port());
        // Lets HTTPS accept the server's per-run certificate until the @After restores the default
        // factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(vendor.trust());
        try {
            // The server echoes the login path's app id and the query's code, so this shows that
            // the app asked for login-weixin-0.html with code c0de.
            assertEquals("CodingOne.fireMessage(\"s1\",{\"app_id\":\"0\",\"code\":\"c0de\"},1)",
                    answer(loginReply(BaseResp.ErrCode.ERR_OK)));
        } finally {
            vendor.stop();
        }
    }

    @Test
    public void aCancelledLoginOrAnUnreachableVendorHandsZero() throws Exception {
        assertEquals("CodingOne.fireMessage(\"s1\",0,1)", answer(loginReply(BaseResp.ErrCode.ERR_USER_CANCEL)));

        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the vendor fetch fails.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        vendorAt(closed);
        assertEquals("CodingOne.fireMessage(\"s1\",0,1)", answer(loginReply(BaseResp.ErrCode.ERR_OK)));
    }

    @Test
    public void shareRepliesReachTheShareCallbackAndARequestClosesTheActivity() throws Exception {
        CodingoneMain.ShareOkJS = "sh1";

        assertEquals("CodingOne.fireMessage('sh1',1,1)", answer(reply(BaseResp.ErrCode.ERR_OK, null)));
        assertEquals("CodingOne.fireMessage('sh1','ERR_USER_CANCEL',1)", answer(reply(BaseResp.ErrCode.ERR_USER_CANCEL, null)));
        // Error -99 gives error-99: plus the text, double-quoted with its inner quotes escaped.
        assertEquals("CodingOne.fireMessage('sh1',\"error-99:it's \\\"x\\\"\",1)", answer(reply(-99, "it's \"x\"")));
        // A request yields no checked script; answer only asserts that the activity closed.
        answer(new Intent().putExtra("wx_req_type", 1));
    }
}
