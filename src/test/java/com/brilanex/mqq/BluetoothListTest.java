/*
 * Checks that BluetoothList sends each paired device to the page as a fireMessage script, then
 * each discovered device, then a 0 message when discovery finishes. It takes an activity, the page
 * web view and a callback name. It must also stop reporting once the activity is destroyed. A
 * phone without Bluetooth gets a null list and the 0 message at once.
 */
package com.brilanex.mqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class BluetoothListTest {

    private static BluetoothDevice device(String name, String address) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void pairedAndFoundDevicesReachThePageUntilDiscoveryEnds() throws Exception {
        ActivityController<?> app = StartApp.launch();
        CodingoneActivity activity = (CodingoneActivity) app.get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A LinkedHashSet keeps Printer before Scale, and the expected script order relies on
        // that.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(
                device("Printer", "00:11:22:33:44:55"), device("Scale", "00:11:22:33:44:66"))));

        // listDevices returns the 2 paired devices and leaves discovery running for the broadcasts
        // below.
        assertEquals(2, new BluetoothList(activity, CodingoneMain.resumeJSWebView, "bt1").listDevices().length());
        assertTrue(adapter.isDiscovering());
        BluetoothDevice found = device("Watch", "00:11:22:33:44:77");
        // Set to BOND_NONE, as a device that discovery finds but that is not paired would be.
        shadowOf(found).setBondState(BluetoothDevice.BOND_NONE);
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // Broadcasts are delivered on the main looper, so it must idle before the scripts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Three device messages in paired-then-found order, then 0 for the end of discovery, each
        // with the callback name bt1 in single quotes.
        List<String> expected = Arrays.asList(
                "CodingOne.fireMessage('bt1',{\"name\":\"Printer\",\"address\":\"00:11:22:33:44:55\"},1)",
                "CodingOne.fireMessage('bt1',{\"name\":\"Scale\",\"address\":\"00:11:22:33:44:66\"},1)",
                "CodingOne.fireMessage('bt1',{\"name\":\"Watch\",\"address\":\"00:11:22:33:44:77\"},1)",
                "CodingOne.fireMessage('bt1',0,1)");
        assertEquals(expected, PageShadow.scripts(CodingoneMain.resumeJSWebView));

        // After destroy, a second discovery-finished broadcast must add nothing, so the list's
        // receiver must not outlive the activity.
        app.pause().stop().destroy();
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, PageShadow.scripts(CodingoneMain.resumeJSWebView));
    }

    @Test
    public void aPhoneWithoutBluetoothGetsTheEndAtOnce() throws Exception {
        CodingoneActivity activity = (CodingoneActivity) StartApp.launch().get();
        // Without Bluetooth support, the 0 end message must be the only script.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);

        assertNull(new BluetoothList(activity, CodingoneMain.resumeJSWebView, "bt2").listDevices());
        assertEquals(Arrays.asList("CodingOne.fireMessage('bt2',0,1)"), PageShadow.scripts(CodingoneMain.resumeJSWebView));
    }
}
