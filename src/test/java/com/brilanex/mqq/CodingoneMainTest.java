/*
 * Checks CodingoneMain's file path helper and its activity getter without starting the app.
 */
package com.brilanex.mqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CodingoneMainTest {

    @Test
    public void getFilePathMakesTheAppFolderAndTheFoldersThatThePathNeeds() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Starts from a null filePath so that the folder comes from the storage state set above.
        CodingoneMain.filePath = null;

        String path = CodingoneMain.getFilePath("a/b.txt");

        File app = new File(Environment.getExternalStorageDirectory(), "CodingoneAPP" + CodingoneMain.app_id);
        assertEquals(new File(app, "a/b.txt").getPath(), path);
        assertTrue(new File(app, "a").isDirectory());
        assertFalse(new File(path).exists());
        // A null name gives the app folder itself.
        assertEquals(app.getPath(), CodingoneMain.getFilePath(null));
    }

    @Test
    public void getActivityLogsAnErrorWhileNoActivityIsSet() {
        CodingoneMain.acxt = null;

        assertNull(CodingoneMain.getActivity());
        // The first log under CodingoneMain.TAG must be an error.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag(CodingoneMain.TAG).get(0).type);
    }
}
