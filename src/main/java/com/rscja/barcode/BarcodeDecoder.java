/*
 * Defines the common contract of a barcode decoder: open with a Context, start and stop scans, and
 * receive each result as a BarcodeEntity through a DecodeCallback. The base class holds only the
 * open flag, which subclasses raise and lower through setOpen and isOpen reports.
 */
package com.rscja.barcode;

import android.content.Context;

import com.rscja.deviceapi.entity.BarcodeEntity;

/**
 * Base of the barcode decoders: keeps the open flag and declares what every decoder does.
 */
public abstract class BarcodeDecoder {
    private boolean open = false;

    public boolean isOpen() {
        return open;
    }

    protected void setOpen(boolean open) {
        this.open = open;
    }

    public abstract boolean open(Context context);

    public abstract void close();

    public abstract boolean startScan();

    public abstract void stopScan();

    public abstract void setDecodeCallback(DecodeCallback callback);

    public abstract void setTimeOut(int timeout);

    public abstract boolean setParameter(int paramNum, int paramVal);

    public abstract boolean setParameter(int paramNum, String paramVal);

    public abstract int getParameter(int paramNum);

    /**
     * Receives each decode result: a barcode, or a timeout, cancel or failure code.
     */
    public interface DecodeCallback {
        void onDecodeComplete(BarcodeEntity barcodeEntity);
    }
}
