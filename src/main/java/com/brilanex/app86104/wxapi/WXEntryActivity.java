/*
 * Receives the results the WeChat SDK delivers to this activity, turns each into a JavaScript call
 * stored in CodingoneMain.resumeJS, and then closes the activity. onCreate and onNewIntent both
 * pass the incoming intent to the IWXAPI, which calls back onReq or onResp. A login response with
 * ERR_OK starts a background thread that sends the auth code to a remote login page and uses its
 * JSON reply as the message payload. Any other login outcome, or a failure of that request, gives
 * payload 0. Other responses report to the callback named by CodingoneMain.ShareOkJS, and only
 * when that callback is set.
 */
package com.brilanex.app86104.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brilanex.mqq.CodingoneMain;
import com.brilanex.mqq.Tool;

import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Created in onCreate and reused by onNewIntent, which the activity lifecycle always calls
	 * after onCreate.
	 */
	private IWXAPI api;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // WEIXINAPPID defaults to null in CodingoneMain, so it has to be assigned before this
            // activity starts.
            api = WXAPIFactory.createWXAPI(this, CodingoneMain.WEIXINAPPID, false);
            api.registerApp(CodingoneMain.WEIXINAPPID);
            api.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // setIntent makes later getIntent() calls return this newest intent instead of the one
            // that created the activity.
            setIntent(intent);
            api.handleIntent(intent, this);
    }
	
    @Override
    public void onReq(BaseReq req) {
    	// No case matches before default, so every request type simply closes the activity.
    	switch (req.getType()) {
			default:
				finish();
				break;
		}
    }

    @Override
    public void onResp(BaseResp resp) {

        // A SendAuth.Resp is a login reply. Its state string is quoted with JSONObject.quote and
        // used as the first fireMessage argument, the slot BluetoothList fills with its callback
        // id.
        if (resp instanceof SendAuth.Resp){
        	final SendAuth.Resp wxresp = (SendAuth.Resp)resp;
            switch (wxresp.errCode) {
                case BaseResp.ErrCode.ERR_OK:

                    // Android does not allow network I/O on the main thread, so the request runs
                    // here, and finish() is called from this thread once resumeJS is set.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL("https://app.vendor.example/support/login-weixin-" + CodingoneMain.app_id + ".html?code=" + wxresp.code);
                                URLConnection urlConnection = url.openConnection();
                                // Allows 6000 ms, that is 6 seconds, to establish the connection.
                                urlConnection.setConnectTimeout(6000);
                                String res = Tool.readStreamToString(urlConnection.getInputStream());
                                // toJsLiteral keeps the reply valid as JavaScript. For example, a
                                // reply of {"uid":5} stays object text, and a reply of "abc" stays
                                // a quoted string. A reply that is not JSON throws JSONException
                                // and falls into the catch below.
                                CodingoneMain.resumeJS = "CodingOne.fireMessage(" + JSONObject.quote(wxresp.state) + "," + toJsLiteral(res) + ",1)";
                                finish();
                            } catch (Exception e2) {
                                // A network, stream or parse failure reports 0, the same as a
                                // cancelled login.
                                CodingoneMain.resumeJS = "CodingOne.fireMessage(" + JSONObject.quote(wxresp.state) + ",0,1)";
                                finish();
                            }
                        }
                    }).start();

                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    CodingoneMain.resumeJS = "CodingOne.fireMessage(" + JSONObject.quote(wxresp.state) + ",0,1)";
                    finish();
            		break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    CodingoneMain.resumeJS = "CodingOne.fireMessage(" + JSONObject.quote(wxresp.state) + ",0,1)";
                    finish();
                    break;
                default:
                    CodingoneMain.resumeJS = "CodingOne.fireMessage(" + JSONObject.quote(wxresp.state) + ",0,1)";
                	finish();
                    break;
            }
        	
        } else {
            // Maps errCode to a payload: OK gives 1, cancel gives 'ERR_USER_CANCEL', denied gives
            // 'ERR_AUTH_DENIED', and anything else gives a quoted "error<code>:<errStr>".
            // ShareOkJS is placed inside single quotes as it stands. With ShareOkJS null, nothing
            // is reported, but the activity still finishes.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (CodingoneMain.ShareOkJS != null) {
                    CodingoneMain.resumeJS = "CodingOne.fireMessage('" + CodingoneMain.ShareOkJS + "',1,1)";
                }
                finish();
            }else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                if (CodingoneMain.ShareOkJS != null) {
                    CodingoneMain.resumeJS = "CodingOne.fireMessage('" + CodingoneMain.ShareOkJS + "','ERR_USER_CANCEL',1)";
                }
                finish();
        	}else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                if (CodingoneMain.ShareOkJS != null) {
                    CodingoneMain.resumeJS = "CodingOne.fireMessage('" + CodingoneMain.ShareOkJS + "','ERR_AUTH_DENIED',1)";
                }
                finish();
        	} else {
                if (CodingoneMain.ShareOkJS != null) {
                    // For example, errCode -3 with errStr "busy" becomes the JS string
                    // "error-3:busy".
                    CodingoneMain.resumeJS = "CodingOne.fireMessage('" + CodingoneMain.ShareOkJS + "'," + JSONObject.quote("error" + resp.errCode + ":" + resp.errStr) + ",1)";
                }
                finish();
        	}
        }
        
    }

    /**
     * Parses only the first JSON value in text and ignores anything after it. A string is
     * re-quoted, because toString would drop its quotes. JSONObject.NULL becomes null. Objects,
     * arrays, numbers and booleans already print as valid JS. Empty or malformed text throws
     * JSONException.
     */
    private static String toJsLiteral(String text) throws JSONException {
        Object value = new JSONTokener(text).nextValue();
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        if (value == JSONObject.NULL) {
            return "null";
        }
        return value.toString();
    }
    
}
