/*
 * Declares the 2D soft decoder's extra calls: version text, the last decoded image through a
 * callback, typed parameter and property reads, hands-free mode and firmware update.
 */
package com.rscja.deviceapi.interfaces;

/**
 * What the 2D soft decoder offers beyond the common decoder calls.
 */
public interface IZebra2DSoftDecoder {
    String getDecoderSVersionInfo();

    void getLastDecImage(IBarcodeImageCallback callback);

    int getNumParameter(int paramNum);

    String getStrParameter(int paramNum);

    String getStrProperty(int propNum);

    boolean startHandsFree();

    boolean stopHandsFree();

    int fWUpdate(String filePath, boolean procFW, boolean procParam);

    void setBackgroundThreadCallback(boolean enable);

    /**
     * Receives the image of the last decode, or null when there is none.
     */
    interface IBarcodeImageCallback {
        void onBarcodeImage(byte[] data);
    }
}
