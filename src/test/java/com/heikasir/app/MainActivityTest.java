/*
 * Robolectric tests that drive MainActivity through the bridge the page would call. They read the
 * page's side through PageStart, the WebView's shadow, and the printer's side through
 * StandInPrinter, the Bluetooth adapter's shadow. Each step is checked against the last script the
 * app evaluated, after idling the main looper so posted runnables have run. The tests cover
 * startup, device search and its statuses, connecting, printing text and images, and saving images
 * and downloads.
 */
package com.heikasir.app;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
import static android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import unnamed.AndroidUtils;
import unnamed.ConnectTask;
import unnamed.PrinterBridge;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // 8x2 pixels, the left half black
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAACCAIAAADq9gq6AAAAEUlEQVR4nGNgQAL/kQADLgkAxnkX6bbDqMMAAAAASUVORK5CYII=";

    private MainActivity activity;
    private PageStart page;
    private PrinterBridge bridge;

    @Before
    public void start() {
        // setup runs the activity through create, start and resume, so onCreate has already
        // registered the bridge and loaded the page.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = Shadow.extract(activity.webView);
        // This is the PrinterBridge that onCreate registered as "Android".
        bridge = (PrinterBridge) page.getJavascriptInterface("Android");
    }

    private String lastCall() {
        // Idling runs what was posted to the main looper, such as ConnectTask's and the posters'
        // evaluateJavascript calls, before the last call is read.
        shadowOf(Looper.getMainLooper()).idle();
        return page.getLastEvaluatedJavascript();
    }

    private void awaitCall(String call) throws InterruptedException {
        // Polls up to 500 × 10 ms, about 5 s, for a page call that can arrive after the bridge
        // call returns. The final assert shows the last call seen if time runs out.
        for (int i = 0; i < 500 && !call.equals(lastCall()); i++) {
            Thread.sleep(10);
        }
        assertEquals(call, lastCall());
    }

    private void connectPrinter() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(BLUETOOTH_CONNECT);
        // listen comes before hubungkan so that the reader is already on the socket's pipe when
        // the connection opens. Only BLUETOOTH_CONNECT is needed here, not scanning.
        StandInPrinter.listen(activity.bluetoothAdapter);
        bridge.hubungkan(StandInPrinter.ADDRESS);
        awaitCall("onPrinterConnected(\"" + StandInPrinter.ADDRESS + "\")");
    }

    @Test
    public void startLoadsPageWithBridgeBehindTransparentLightBars() {
        assertEquals("http://localhost:8080/", page.getLastLoadedUrl());
        assertNotNull(bridge);
        assertEquals(0, activity.getWindow().getStatusBarColor());
        assertEquals(0, activity.getWindow().getNavigationBarColor());
        // Masking with both light bits ignores any other appearance bits the window may carry.
        int light = APPEARANCE_LIGHT_STATUS_BARS | APPEARANCE_LIGHT_NAVIGATION_BARS;
        assertEquals(light, activity.getWindow().getInsetsController().getSystemBarsAppearance() & light);
    }

    @Test
    public void searchSwitchesBluetoothOnThenFindsThePrinter() {
        shadowOf(activity.getApplication()).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        bridge.cariPerangkat();
        // The first search reports status 2. Advancing the looper's clock by 2 s then lets status
        // 3 through.
        assertEquals("onPrinterStatus(2)", lastCall());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("onPrinterStatus(3)", lastCall());
        // With Bluetooth on, this search starts discovery, whose ACTION_FOUND broadcast reaches
        // deviceFoundReceiver.
        bridge.cariPerangkat();
        assertEquals("onDeviceFound(\"" + StandInPrinter.NAME + "\", \"" + StandInPrinter.ADDRESS + "\")", lastCall());
    }

    @Test
    public void searchReportsMissingPermissionThenMissingAdapter() {
        bridge.cariPerangkat();
        // With no permissions granted and an adapter present, the search reports 4.
        assertEquals("onPrinterStatus(4)", lastCall());
        activity.bluetoothAdapter = null;
        // Still without permissions, a null adapter gives 1, so a missing adapter is reported
        // ahead of a missing permission.
        bridge.cariPerangkat();
        assertEquals("onPrinterStatus(1)", lastCall());
    }

    @Test
    public void refusedConnectionIsError1AndSetsNoStream() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(BLUETOOTH_CONNECT);
        // Uses the same address and SERIAL_PORT as ConnectTask, so its connect throws "refused".
        BluetoothSocket socket = activity.bluetoothAdapter.getRemoteDevice(StandInPrinter.ADDRESS).createRfcommSocketToServiceRecord(ConnectTask.SERIAL_PORT);
        shadowOf(socket).setConnectException(new IOException("refused"));
        socket.close();
        bridge.hubungkan(StandInPrinter.ADDRESS);
        awaitCall("onError(1, \"refused\")");
        // ConnectTask assigns outputStream only after connect succeeds.
        assertNull(activity.outputStream);
    }

    @Test
    public void connectedPrinterGetsGbkTextAndRasterOfTheWidthButNothingBefore() throws Exception {
        // Both of these go out while outputStream is null, and they must not reach the printer
        // after it connects.
        bridge.cetakTeks("Total");
        bridge.cetakGambar(PNG, 8);
        connectPrinter();
        assertNotNull(activity.outputStream);
        bridge.cetakTeks("Total 合计\n");
        // The text arrives GBK-encoded, so 合计 takes two bytes per character.
        assertArrayEquals("Total 合计\n".getBytes("GBK"), StandInPrinter.takeReceived());
        bridge.cetakGambar(PNG, 12);
        byte[] raster = StandInPrinter.takeReceived();
        // The image, 8 wide per the PNG comment, is scaled to 12 dots wide, so 2 rows grow to 3,
        // and 12 dots round up to 2 bytes a row. That gives 8 header bytes + 3 × 2 = 14.
        assertEquals(8 + 2 * 3, raster.length);
        // Header bytes 4 and 6 carry the 2 bytes a row and the 3 rows, each low byte first.
        assertArrayEquals(new byte[]{29, 118, 48, 0, 2, 0, 3, 0}, Arrays.copyOf(raster, 8));
        assertEquals(0x80, raster[8] & 0x80);
        // Bit 0x10 of byte 9 is dot 11 of row 0, in the white right half.
        assertEquals(0, raster[9] & 0x10);
        // The first 40 base-64 characters make a cut-off image, and nothing is printed.
        bridge.cetakGambar(PNG.substring(0, 40), 12);
        assertEquals(0, StandInPrinter.takeReceived().length);
    }

    @Test
    public void savedImageLoadsBackButNamesOutsideTheFilesFolderFail() {
        // The image is accepted both as a data URL and as bare base 64. It loads back with an
        // image/jpeg prefix either way.
        assertTrue(bridge.saveImage("logo.png", "data:image/png;base64," + PNG));
        assertEquals("data:image/jpeg;base64," + PNG, bridge.loadImage("logo.png"));
        assertTrue(bridge.saveImage("bare.png", PNG));
        assertEquals("data:image/jpeg;base64," + PNG, bridge.loadImage("bare.png"));
        // A name leading out of the files folder is refused. A missing file loads as an empty
        // string.
        assertFalse(bridge.saveImage("../x", PNG));
        assertEquals("", bridge.loadImage("missing.png"));
    }

    @Test
    public void fileIsSavedToDownloadsAndBadBase64IsError3() throws Exception {
        // Code 0 means the file went through MediaStore. The query then finds the stored copy by
        // display name, reading its path and MIME type.
        bridge.simpanFileKeHP("UEsDBBQ=", "laporan.xlsx");
        assertEquals("onFileSaved(\"laporan.xlsx\", 0)", lastCall());
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[]{"_data", "mime_type"}, "_display_name=?", new String[]{"laporan.xlsx"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertArrayEquals(new byte[]{'P', 'K', 3, 4, 20}, AndroidUtils.readBytes(new File(cursor.getString(0))));
            assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", cursor.getString(1));
        }
        // A lone "A" is not valid base 64, so the bridge reports error 3.
        bridge.simpanFileKeHP("A", "rusak.xlsx");
        assertEquals("onError(3, \"bad base-64\")", lastCall());
    }
}
