/*
 * Hands out the scan LED through one lazily created, synchronized shared instance; getScanLed
 * checks for the brightness file at each call and builds a new ScanLed every time.
 */
package com.rscja.scanner.led;

import java.io.File;

/**
 * Finds the device's scan LED. There is one shared instance.
 */
public class ScanLedManage {
    private static final String BRIGHTNESS = "/sys/class/leds/scan_led/brightness";
    private static ScanLedManage instance;

    private ScanLedManage() {
    }

    public static synchronized ScanLedManage getInstance() {
        if (instance == null) {
            instance = new ScanLedManage();
        }
        return instance;
    }

    /**
     * The scan LED, or null where the device has none.
     */
    public ScanLed getScanLed() {
        File brightness = new File(BRIGHTNESS);
        return brightness.exists() ? new ScanLed(brightness) : null;
    }
}
