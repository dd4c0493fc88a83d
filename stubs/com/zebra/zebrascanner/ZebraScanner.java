/*
 * Stand-in for the soft-decoder engine (camera and native decoder library), which no machine here
 * has. It has no camera and decodes nothing: show(symbology, data) puts a barcode in view, and a
 * barcode stays in view until it is read. Reports are posted to the main looper, as the engine's
 * own thread would make them, never from inside the call that caused them.
 */
package com.zebra.zebrascanner;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZebraScanner {
    private static final int PARAM_TIMEOUT = 136;
    private static final int MODE_HANDS_FREE = 9;
    private static final int EVENT_SCAN_MODE = 5;
    private static final int EVENT_MOTION = 6;
    private static final List<Barcode> inView = new ArrayList<>();
    private static final List<ZebraScanner> opened = new ArrayList<>();

    private final Map<Integer, Integer> numParameters = new HashMap<>();
    private final Map<Integer, String> strParameters = new HashMap<>();
    private DecodeCallback callback;
    private int mode;
    /** The running decode session, null when none runs. */
    private Object session;
    private byte[] lastFrame = new byte[0];

    private record Barcode(int symbology, byte[] data) {
    }

    public interface DecodeCallback {
        void onDecodeComplete(int symbology, int length, byte[] data, ZebraScanner scanner);

        void onEvent(int event, int subEvent, byte[] data, ZebraScanner scanner);
    }

    /**
     * Puts a barcode in front of the camera. An open scanner in hands-free mode reads it at once.
     */
    public static void show(int symbology, byte[] data) {
        Barcode barcode = new Barcode(symbology, data);
        inView.add(barcode);
        for (ZebraScanner scanner : new ArrayList<>(opened)) {
            if (scanner.mode == MODE_HANDS_FREE && scanner.session == null) {
                scanner.event(EVENT_MOTION, 0);
                scanner.decode(List.of(barcode));
            }
        }
    }

    /** Opens the camera, in trigger mode and with no frame yet. */
    public int a(int cameraId) {
        if (opened.contains(this)) {
            return -1;
        }
        mode = 0;
        lastFrame = new byte[0];
        opened.add(this);
        return 0;
    }

    /** Closes the camera, dropping a running session. */
    public int a() {
        if (!opened.remove(this)) {
            return -1;
        }
        session = null;
        return 0;
    }

    public void a(DecodeCallback callback) {
        this.callback = callback;
    }

    public int a(int param, int value) {
        if (!opened.contains(this)) {
            return -1;
        }
        numParameters.put(param, value);
        return 0;
    }

    public int a(int param, String value) {
        if (!opened.contains(this)) {
            return -1;
        }
        strParameters.put(param, value);
        return 0;
    }

    public int b(int param) {
        Integer value = numParameters.get(param);
        return value == null ? -1 : value;
    }

    public String d(int param) {
        String value = strParameters.get(param);
        return value == null ? "" : value;
    }

    /** Numeric properties: 4 image width, 5 image height. */
    public int c(int property) {
        switch (property) {
            case 4:
                return 640;
            case 5:
                return 480;
            default:
                return -1;
        }
    }

    /** String properties: 1 model, 2 serial number, 6 image-kit version. */
    public String e(int property) {
        switch (property) {
            case 1:
                return "soft-decoder stand-in";
            case 2:
                return "0000000000";
            case 6:
                return "none";
            default:
                return "";
        }
    }

    /** Starts a decode session over what is in view. */
    public int g() {
        if (!opened.contains(this) || session != null) {
            return -1;
        }
        List<Barcode> batch = new ArrayList<>(inView);
        if (!batch.isEmpty()) {
            decode(batch);
            return 0;
        }
        Object timeout = new Object();
        session = timeout;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (session == timeout) {
                session = null;
                report(0, 0, null);
            }
        }, Math.max(b(PARAM_TIMEOUT), 0) * 100L);
        return 0;
    }

    /** Stops decoding: a running session ends as cancelled. */
    public void i() {
        if (session != null) {
            session = null;
            post(() -> report(0, -1, null));
        }
    }

    public int f(int mode) {
        this.mode = mode;
        event(EVENT_SCAN_MODE, mode);
        return 0;
    }

    /** The frame of the last decode: having no camera, the last barcode's bytes. */
    public byte[] d() {
        return lastFrame;
    }

    /**
     * Reports each barcode, as one session that ends after the last. Reading several at once, it
     * reports their count first.
     */
    private void decode(List<Barcode> batch) {
        Object current = new Object();
        session = current;
        if (batch.size() > 1) {
            post(() -> {
                if (session == current) {
                    report(batch.size(), -3, null);
                }
            });
        }
        for (int n = 0; n < batch.size(); n++) {
            Barcode barcode = batch.get(n);
            boolean last = n == batch.size() - 1;
            post(() -> {
                if (session == current) {
                    if (last) {
                        session = null;
                    }
                    inView.remove(barcode);
                    lastFrame = barcode.data();
                    report(barcode.symbology(), barcode.data().length, barcode.data());
                }
            });
        }
    }

    private void report(int symbology, int length, byte[] data) {
        if (callback != null) {
            callback.onDecodeComplete(symbology, length, data, this);
        }
    }

    private void event(int event, int subEvent) {
        post(() -> {
            if (callback != null) {
                callback.onEvent(event, subEvent, null, this);
            }
        });
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
