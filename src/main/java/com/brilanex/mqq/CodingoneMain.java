/*
 * Holds process-wide static state that other classes read and write: SDK keys and ids, the current
 * Activity, recorder and player handles, and the pending-script strings. WXEntryActivity writes
 * resumeJS and reads ShareOkJS, WEIXINAPPID and app_id. The class also provides a shared cached
 * thread pool and builds the app's storage directory. Nothing here is synchronized.
 */
package com.brilanex.mqq;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.Toast;

import com.kubility.demo.MP3Recorder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CodingoneMain {
	public static final String TAG = "CodingoneMain";
	
	public static String ALIPAYAPP_KEY;
	public static String WEIBOAPP_URL;
	public static String ALIPAY_PARTNER;
	public static String ALIPAY_SELLER;
	public static String ALIPAY_RASPKCS8;
	public static String QQAPPID;
	
	public static int viewId = 1;
	
	public static String transPam= "ok";
	
	public static String WEIBOAPP_KEY = null;
	
	public static String WEIXINAPPID = null;
	
	public static MediaPlayer mp3MediaPlayer = null;
	
	public static MP3Recorder mediarecord = null;
	
	public static VoiceRecordPic mediarecordpic = null;
	
	public static String filePath;
	
	public static Activity acxt = null;
	
	public static JSONObject sysjsoninfo_landscape;
	
	public static CodingoneWebView resumeJSWebView;
	/**
	 * Holds one pending JS call, and each writer overwrites the previous one.
	 */
	public static String resumeJS=null;
	/**
	 * WXEntryActivity uses this as the callback id for non-login responses; null means those
	 * results are not reported.
	 */
	public static String ShareOkJS=null;
	

	public static void CodingoneMainInit() {

	}
	
	//静态
	public static Activity getActivity()
	{		
		// Only logs the problem, and callers still receive null.
		if (acxt==null)
			LOG.e(TAG, "Activity为空");
		
		return acxt;
	}
	
	private static CodingoneMain fCodingone = null;
	
	public static CodingoneMain getMainCodingone() {
		if (fCodingone == null) {
			fCodingone = new CodingoneMain();
		}
		return fCodingone;
	}

	/**
	 * A cached pool starts threads on demand and reuses idle ones.
	 */
	private static final ExecutorService threadPool = Executors.newCachedThreadPool();

	public static ExecutorService getThreadPool() {
		return threadPool;
	}
	
	public static Toast toast = null;
	
	public static String app_id = "0";
	public static String app_name = "0";
	public static boolean needupdate = false;
	
	/**
	 * Builds the base directory once and caches it in filePath, so a later change to app_id has no
	 * effect. The base is the external storage root when mounted, otherwise the activity's files
	 * dir, plus "/CodingoneAPP"+app_id. For example, app_id "42" gives <root>/CodingoneAPP42, and
	 * path "img/a.png" then yields <root>/CodingoneAPP42/img/a.png. With a null path, the base
	 * alone is returned.
	 */
	public static String getFilePath(String path) {
		if (filePath==null)
		{
			String temppath;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				temppath = Environment.getExternalStorageDirectory().toString();
			} else {
				temppath = getActivity().getFilesDir().toString();
			}
			temppath = temppath+"/CodingoneAPP"+app_id;
		    Tool.createDir(temppath);
		    filePath = temppath;
		}
		
		
		String mypath = filePath;
		if (path != null) {
			mypath = mypath + "/" + path;
			Tool.createDirWithFileName(mypath);
		}

		return mypath;
	}
}
