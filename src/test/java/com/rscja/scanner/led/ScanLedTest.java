/*
 * Checks one blink against a temporary file used as the brightness file: "1" right after blink,
 * then "0" once the main looper's clock moves by BLINK_MILLIS.
 */
package com.rscja.scanner.led;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanLedTest {
    @Test
    public void blinkWritesOneThenZero() throws IOException {
        File brightness = File.createTempFile("brightness", null);
        brightness.deleteOnExit();
        ScanLed led = new ScanLed(brightness);
        led.init(RuntimeEnvironment.getApplication());

        led.blink();
        assertEquals("1", new String(Files.readAllBytes(brightness.toPath())));
        // Robolectric's main looper runs delayed posts only as its clock is advanced, so this is
        // when the off runnable writes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScanLed.BLINK_MILLIS));
        assertEquals("0", new String(Files.readAllBytes(brightness.toPath())));
    }
}
