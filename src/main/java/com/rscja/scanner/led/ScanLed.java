/*
 * Blinks the scan LED: blink writes "1" to the brightness file and posts a main-looper runnable
 * that writes "0" BLINK_MILLIS later. init must run before blink, which uses the handler init
 * creates.
 */
package com.rscja.scanner.led;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Drives the scan LED through its brightness file: a blink lights it and turns it off a short
 * moment later.
 */
public class ScanLed {
    static final long BLINK_MILLIS = 100;
    private final File brightness;
    private Handler handler;
    private final Runnable off = new Runnable() {
        @Override
        public void run() {
            write("0");
        }
    };

    ScanLed(File brightness) {
        this.brightness = brightness;
    }

    public void init(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void blink() {
        write("1");
        // Removing a pending off first means repeated blinks keep the LED lit until 100 ms after
        // the last one.
        handler.removeCallbacks(off);
        handler.postDelayed(off, BLINK_MILLIS);
    }

    public void free() {
        if (handler != null) {
            handler.removeCallbacks(off);
        }
        write("0");
    }

    /**
     * A failed write is only logged, so blink still posts its off step.
     */
    private void write(String value) {
        try (FileWriter writer = new FileWriter(brightness)) {
            writer.write(value);
        } catch (IOException e) {
            android.util.Log.w("ScanLed", "write " + brightness + ": " + e);
        }
    }
}
