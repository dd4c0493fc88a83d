/*
 * Tests the shared ZebraSoftDecoder instance against the ZebraScanner engine in this build, where
 * ZebraScanner.show puts a barcode in view and every report is posted to the main looper. Each
 * test opens the decoder and collects every BarcodeEntity in results, then closes it, since the
 * same instance serves every test. Results therefore appear only after the main looper is run or
 * its clock is advanced.
 */
package com.rscja.team.qcom.zebra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.util.Log;

import com.rscja.deviceapi.entity.BarcodeEntity;
import com.zebra.zebrascanner.ZebraScanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZebraSoftDecoderTest {
    private static final int EAN_13 = 11;
    private static final int QR_CODE = 28;
    private final ZebraSoftDecoder decoder = ZebraSoftDecoder.getInstance();
    private final List<BarcodeEntity> results = new ArrayList<>();

    @Before
    public void open() {
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
        decoder.setDecodeCallback(results::add);
    }

    @After
    public void close() {
        decoder.close();
    }

    /**
     * Returns the US-ASCII bytes it put in view, for comparing with the bytes the result carries.
     */
    private static byte[] show(int symbology, String data) {
        byte[] bytes = data.getBytes(StandardCharsets.US_ASCII);
        ZebraScanner.show(symbology, bytes);
        return bytes;
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAndCloses() {
        assertTrue(decoder.isOpen());
        // Opening again while already open still answers true.
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
        decoder.close();
        assertFalse(decoder.isOpen());
    }

    @Test
    public void triggerScanReadsTheBarcodeInView() {
        byte[] bytes = show(EAN_13, "4006381333931");
        assertTrue(decoder.startScan());
        runMainLooper();

        assertEquals(1, results.size());
        BarcodeEntity barcode = results.get(0);
        assertEquals(1, barcode.getResultCode());
        assertEquals("4006381333931", barcode.getBarcodeData());
        assertArrayEquals(bytes, barcode.getBarcodeBytesData());
        assertEquals(EAN_13, barcode.getBarcodeSymbology());
        assertEquals("EAN-13", barcode.getBarcodeName());
        // Accepted again because the session ended with its last barcode, which also left the
        // view.
        assertTrue(decoder.startScan());
    }

    @Test
    public void handsFreeReadsWithoutATrigger() {
        // In hands-free mode the engine reads a barcode the moment it is shown, with no startScan.
        assertTrue(decoder.startHandsFree());
        show(QR_CODE, "https://example.org");
        runMainLooper();

        assertEquals(1, results.size());
        assertEquals("QR Code", results.get(0).getBarcodeName());
        assertEquals("https://example.org", results.get(0).getBarcodeData());
    }

    @Test
    public void parametersAndPropertiesReachTheEngine() {
        // open configures the engine
        assertEquals(3, decoder.getParameter(136));
        // Open also writes this string to string parameter 686.
        assertEquals("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ<", decoder.getStrParameter(686));

        assertTrue(decoder.setParameter(500, 7));
        assertEquals(7, decoder.getParameter(500));
        assertEquals(7, decoder.getNumParameter(500));
        assertTrue(decoder.setParameter(501, "abc"));
        assertEquals("abc", decoder.getStrParameter(501));
        assertFalse(decoder.getStrProperty(1).isEmpty());

        decoder.close();
        // A closed engine refuses parameter writes, and the decoder reports that as false.
        assertFalse(decoder.setParameter(500, 8));
        assertFalse(decoder.setParameter(501, "def"));
    }

    @Test
    public void versionInfoListsModelSerialKitAndResolution() {
        String info = decoder.getDecoderSVersionInfo();
        // Four lines, each ending in a newline: model, serial, image-kit version and resolution as
        // width X height.
        assertTrue(info, info.matches("Model:.+\nSerial:.+\nImgKit:.+\nRes:\\d+ X \\d+\n"));
    }

    @Test
    public void lastImageIsNullBeforeAnyReadThenTheFrameRead() {
        List<byte[]> images = new ArrayList<>();
        // The engine's frame is empty until a read, and the callback gets it as null.
        decoder.getLastDecImage(images::add);
        byte[] bytes = show(EAN_13, "4006381333931");
        decoder.startScan();
        runMainLooper();
        decoder.getLastDecImage(images::add);

        assertNull(images.get(0));
        assertArrayEquals(bytes, images.get(1));
    }

    @Test
    public void startScanIsRefusedWhileClosedAndWhileAScanRuns() {
        assertTrue(decoder.startScan());
        // Nothing is in view, so the first scan waits for its timeout and a second start is
        // refused while it runs.
        assertFalse(decoder.startScan());
        decoder.close();
        assertFalse(decoder.startScan());
    }

    @Test
    public void timeoutAndCancelEachLeaveTheDecoderIdle() {
        assertTrue(decoder.startScan());
        // Parameter 136 holds 3 from open, so the session times out after 3 × 100 = 300 ms,
        // reported as result code 0 with decode time 300.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getResultCode());
        assertEquals(300, results.get(0).getDecodeTime());

        assertTrue(decoder.startScan());
        // Stopping posts a cancel report, result code -1; the pending timeout no longer matches
        // the session and does nothing.
        decoder.stopScan();
        runMainLooper();
        assertEquals(2, results.size());
        assertEquals(-1, results.get(1).getResultCode());

        assertTrue(decoder.startScan());
    }

    @Test
    public void failureIsHandedOn() {
        // Calls the engine callback directly: length -2 maps to result code -2, as lengths 0 and
        // -1 give timeout 0 and cancel -1.
        decoder.onDecodeComplete(0, -2, new byte[0], null);
        assertEquals(1, results.size());
        assertEquals(-2, results.get(0).getResultCode());
    }

    @Test
    public void twoBarcodesInViewGiveTwoResultsThenTheScanStops() {
        show(EAN_13, "4006381333931");
        show(QR_CODE, "second");
        assertTrue(decoder.startScan());
        runMainLooper();

        // The engine also reports the count, 2, with length -3 ahead of the two barcodes; only the
        // barcodes reach the callback.
        assertEquals(2, results.size());
        assertEquals("4006381333931", results.get(0).getBarcodeData());
        assertEquals("second", results.get(1).getBarcodeData());
        assertTrue(decoder.startScan());
    }

    @Test
    public void timeOutMustBeOneToTenAndIsWrittenOnlyWhileIdle() {
        assertThrows(IllegalArgumentException.class, () -> decoder.setTimeOut(0));
        assertThrows(IllegalArgumentException.class, () -> decoder.setTimeOut(11));
        decoder.setTimeOut(5);
        // 5 is written as 50 in parameter 136, which the engine waits out as 5000 ms.
        assertEquals(50, decoder.getParameter(136));
        decoder.startScan();
        decoder.setTimeOut(7);
        // While the scan started above runs, setTimeOut(7) leaves 50 in place.
        assertEquals(50, decoder.getParameter(136));
    }

    @Test
    public void codeWithNoNameGivesANullName() {
        show(42, "unnamed");
        decoder.startScan();
        runMainLooper();
        assertEquals(1, results.get(0).getResultCode());
        // Symbology 42 has no name in the decoder, yet the result is still a barcode with code 1.
        assertNull(results.get(0).getBarcodeName());
    }

    @Test
    public void cameraIdFollowsTheCameraCount() {
        // Each open logs a line whose camera id is the camera count minus one: 1 camera gives id
        // 0, 3 give id 2.
        String[] expected = {"Number1=1  id=0", "Number1=2  id=1", "Number1=3  id=2"};
        for (int cameras = 1; cameras <= 3; cameras++) {
            decoder.close();
            ShadowCamera.addCameraInfo(cameras - 1, new Camera.CameraInfo());
            // Clearing the log makes get(0) this open's line; making "rscja" loggable at debug
            // lets LogUtility_qcom write it.
            ShadowLog.clear();
            ShadowLog.setLoggable("rscja", Log.DEBUG);
            decoder.open(RuntimeEnvironment.getApplication());
            String opened = ShadowLog.getLogsForTag("Zebra2DSoftDecoder_MTK_8786_qcom").get(0).msg;
            assertTrue(opened, opened.endsWith(expected[cameras - 1]));
        }
    }
}
