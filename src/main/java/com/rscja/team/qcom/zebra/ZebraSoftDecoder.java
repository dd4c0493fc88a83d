/*
 * Wraps a native ZebraScanner engine as a process-wide singleton BarcodeDecoder. open picks a
 * camera id, writes a fixed set of parameters and prepares the scan LED. startScan and stopScan
 * toggle the shared isIdle flag, which gates new scans and timeout changes, and startScan stamps
 * the start time used to measure decode time. Results arrive in onDecodeComplete, which turns the
 * engine's length code into a BarcodeEntity for the registered callback, blinking the LED on
 * success and counting down multi-read batches. Parameter and property getters and setters pass
 * through to the engine and log the call.
 */
package com.rscja.team.qcom.zebra;

import android.content.Context;
import android.hardware.Camera;
import android.os.SystemClock;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.deviceapi.interfaces.IZebra2DSoftDecoder;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;
import com.rscja.team.qcom.utility.LogUtility_qcom;
import com.zebra.zebrascanner.SymbologyNames;
import com.zebra.zebrascanner.ZebraScanner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZebraSoftDecoder extends BarcodeDecoder implements ZebraScanner.DecodeCallback , IZebra2DSoftDecoder {
    private static ZebraSoftDecoder instance;
    private ZebraScanner scanner=new ZebraScanner();
    private SymbologyNames symbologyHelper=new SymbologyNames();
    /**
     * True while no scan is running. startScan refuses to start when it is false, and setTimeOut
     * only writes the timeout while it is true.
     */
    private AtomicBoolean isIdle = new AtomicBoolean(true);
    /**
     * Baseline for decode time. startScan resets it, and onDecodeComplete subtracts it from the
     * current elapsed time.
     */
    private long scanStartTime = SystemClock.elapsedRealtime();
    private BarcodeDecoder.DecodeCallback decodeCallback = null;
    private String logTag = "Zebra2DSoftDecoder_MTK_8786_qcom";
    private int motionCount = 0;
    private int scanModeCount = 0;
    /**
     * Count of symbols still expected in multi-barcode mode. It is static, so it is shared across
     * instances, and zero means a plain single read.
     */
    private static int remainingReads;
    private ScanLed scanLed = null;

    private ZebraSoftDecoder() {
    }

    /**
     * Lazily creates the one instance on the first call and returns the same object after that.
     */
    public static ZebraSoftDecoder getInstance() {
        if (instance == null) {
            instance = new ZebraSoftDecoder();
        }
        return instance;
    }

    @Override
    public void close() {
        // The engine's return code is only logged. close then marks the decoder closed and not
        // idle, so startScan refuses until open sets both back, and it releases the LED if one was
        // obtained.
        int ret = scanner.a();
        LogUtility_qcom.myLogDebug(logTag, "close ret = " + ret);
        isIdle.set(false);
        setOpen(false);
        if (scanLed != null) {
            scanLed.free();
        }
    }

    /**
     * Builds four newline-terminated lines from engine queries. For example, resolution values
     * 1280 and 800 produce the line "Res:1280 X 800".
     */
    @Override
    public String getDecoderSVersionInfo() {
        String Model = scanner.e(1);
        String Serial = scanner.e(2);
        String ImgKit = scanner.e(6);
        int ResX = scanner.c(4);
        int ResY = scanner.c(5);


        String result = "Model:"+Model+"\n";
        result += "Serial:"+Serial+"\n";
        result += "ImgKit:"+ImgKit+"\n";
        result += "Res:"+ResX+" X "+ResY+"\n";

        return result;
    }

    @Override
    public void getLastDecImage(IBarcodeImageCallback callback) {
        byte[] data;
        if (scanner != null) {
            LogUtility_qcom.myLogDebug(logTag, "getLastDecImage ");
            data = scanner.d();
            // An empty array is handed to the callback as null, so callers see null rather than a
            // zero-length image.
            if (data.length == 0) {
                LogUtility_qcom.myLogDebug(logTag, "getLastDecImage: imgData null - no image");
                if (callback != null) {
                    callback.onBarcodeImage(null);
                }
            } else {
                LogUtility_qcom.myLogDebug(logTag, "getLastDecImage()  data.lenng =" + data.length);
                if (callback != null) {
                    callback.onBarcodeImage(data);
                }
            }
        }
    }

    @Override
    public int getNumParameter(int paramNum) {
        LogUtility_qcom.myLogDebug(logTag, "getNumParameter  paramNum=" + paramNum);
        // -1 is the fallback when there is no scanner.
        int value = -1;
        if (scanner != null) {
            value = scanner.b(paramNum);
            LogUtility_qcom.myLogDebug(logTag, "getNumParameter  value=" + value);
        }
        return value;
    }

    @Override
    public int getParameter(int paramNum) {
        LogUtility_qcom.myLogDebug(logTag, "getParameter() paramNum=" + paramNum);
        return scanner.b(paramNum);
    }

    @Override
    public String getStrParameter(int paramNum) {
        LogUtility_qcom.myLogDebug(logTag, "getNumParameter  paramNum=" + paramNum);

        // The string "-1" is the fallback when there is no scanner, which mirrors getNumParameter.
        String value = "-1";
        if (scanner != null) {
            value = scanner.d(paramNum);
            LogUtility_qcom.myLogDebug(logTag, "getNumParameter  value=" + value);
        }
        return value;
    }

    @Override
    public String getStrProperty(int propNum) {
        LogUtility_qcom.myLogDebug(logTag, "getStrProperty() propNum="+propNum);
        return scanner.e(propNum);
    }

    @Override
    public void onDecodeComplete(int symbology, int length,
                                 byte[] data, ZebraScanner scanner) {
            LogUtility_qcom.myLogDebug(logTag, "symbology="+symbology+",length="+length);
            // A length of -3 is not a decode. symbology carries the remaining count instead, and
            // the method returns before timing, stopping the scan or calling back.
            if (length==-3) {//仅多条码模式使用
                // Set global value to hold number of multiple symbols that are
                // left to read
                remainingReads = symbology;
                return;
            }

            // Time since startScan in milliseconds, narrowed to int for BarcodeEntity.
            int costtime = (int) (SystemClock.elapsedRealtime() - scanStartTime);
            if (length > 0) {
                if (scanLed != null) {
                    scanLed.blink();
                }
                LogUtility_qcom.myLogDebug(logTag, "Decode Success ");
                // If reading multiple symbologies, then decrement the
                // symbology read counter only for
                // valid decode trigger events. A single read, with no count before it, ends the scan.
                if (remainingReads == 0 || remainingReads-- > 0) {
                    if (remainingReads == 0)
                        stopScan();
                    // Keeps only the first length bytes of the engine buffer.
                    byte[] barcodeBytes = Arrays.copyOf(data, length);

                    if (LogUtility_qcom.isDebug()) {
                        LogUtility_qcom.myLogDebug(logTag, "onDecodeComplete success decodeTime="+costtime + " symbology="+symbology);
                        LogUtility_qcom.myLogDebug(logTag, "onDecodeComplete success barcodeData=" + new String(barcodeBytes));
                    }
                    BarcodeEntity result = new BarcodeEntity();
                    result.setBarcodeBytesData(barcodeBytes);
                    // The text uses the platform default charset, while the raw bytes are kept
                    // separately.
                    result.setBarcodeData(new String(barcodeBytes, 0, barcodeBytes.length));
                    result.setDecodeTime(costtime);
                    result.setResultCode(1);
                    result.setBarcodeSymbology(symbology);
                    result.setBarcodeName(symbologyHelper.getSymbologyName(symbology));

                    if (decodeCallback != null) {
                        decodeCallback.onDecodeComplete(result);
                    }
                }
            } else {
                // Every non-positive length other than -3 ends the scan first, so the decoder is
                // idle again before the callback runs. Lengths -1, -2 and 0 are logged as cancel,
                // failure and timeout, and become result codes -1, -2 and 0.
                stopScan();
                BarcodeEntity result;
                switch (length) {

                    case -1:

                        LogUtility_qcom.myLogDebug(logTag, "onDecodeComplete cancel decodeTime="+costtime+" symbology="+symbology);
                        result = new BarcodeEntity(-1, costtime);
                        if (decodeCallback != null)
                            decodeCallback.onDecodeComplete(result);
                        break;

                    case -2:

                        LogUtility_qcom.myLogDebug(logTag, "onDecodeComplete faile decodeTime="+costtime+" symbology="+symbology);
                        result = new BarcodeEntity(-2, costtime);
                        if (decodeCallback != null)
                            decodeCallback.onDecodeComplete(result);
                        break;

                    case 0:

                        LogUtility_qcom.myLogDebug(logTag, "onDecodeComplete timeout decodeTime="+costtime+" symbology="+symbology);
                        result = new BarcodeEntity(0,costtime);
                        if (decodeCallback != null)
                            decodeCallback.onDecodeComplete(result);
                        break;

                    // Any other non-positive length stops the scan without notifying the callback.
                    default:
                        break;
                }
            }
    }

    @Override
    public void onEvent(int event, int subEvent, byte[] data, ZebraScanner scanner) {
            // Unlisted event codes are ignored. The counters only number the log lines.
            switch (event) {
                case 7: // decoder reset
                    LogUtility_qcom.myLogDebug(logTag, "Reset Event");
                    break;
                case 5: // scan mode changed
                    LogUtility_qcom.myLogDebug(logTag, "Scan Mode Changed Event (#" + (++scanModeCount) + ")");
                    break;
                case 6: // motion detected
                    LogUtility_qcom.myLogDebug(logTag, "Motion Detect Event (#" + (++motionCount) + ")");
                    break;
            }
    }

    @Override
    public boolean open(Context context) {
        int ret,id=0;

        // A repeated open returns true without touching the engine or the parameters again.
        if (isOpen()) {
            LogUtility_qcom.myLogInfo(logTag, "open() 扫描头已经打开!");
            return true;
        }


        // Trace: 0 or 1 cameras give id 0, 2 cameras give id 1, and 3 or more give id 2.
        int cameraCount=Camera.getNumberOfCameras();
        if (cameraCount<=2) {
            if (cameraCount>1)
                id=1;
            else
                id=0;
        } else {
            id=2;
        }

        LogUtility_qcom.myLogDebug(logTag, "[open] all bcr Number1=" + cameraCount+
                 "  id="+id);

        ret=scanner.a(id);
        // A non-zero return aborts open before any parameter is written, and the decoder stays
        // closed.
        if (ret!=0) {
            LogUtility_qcom.myLogDebug(logTag, "open mZebraScanner.sdlApiOpen = " + ret);
            setOpen(false);
            return false;
        }


        // A fixed configuration is applied after a successful open, and each return value is
        // ignored. The string parameter 686 is logged before and after it is written.
        scanner.a(764, 5);
        scanner.a(136, 3);

        LogUtility_qcom.myLogDebug(logTag, "open sdlApiGetStrParameter 686:" + scanner.d(686));

         scanner.a(686,"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ<");


        scanner.a(681, 1);
        scanner.a(687, 4);
        scanner.a(691, 3);


        LogUtility_qcom.myLogDebug(logTag, "open sdlApiGetStrParameter 686:" + scanner.d(686));

        scanner.a(this);
        // The decoder is marked open and idle only after configuration, which lets the first
        // startScan through.
        setOpen(true);
        isIdle.set(true);
        // The LED object is fetched once and reused across opens, but it is initialised with the
        // given context on every open.
        if (scanLed == null) {
            scanLed = ScanLedManage.getInstance().getScanLed();
        }
        if (scanLed != null) {
            scanLed.init(context);
        }

        return true;
    }

    @Override
    public void setDecodeCallback(BarcodeDecoder.DecodeCallback callback) {
        decodeCallback = callback;
    }

    @Override
    public void setBackgroundThreadCallback(boolean enable) {
    }

    /**
     * Returns true only when the engine returns 0. It also returns false when there is no scanner.
     */
    @Override
    public boolean setParameter(int paramNum, String paramVal) {
        boolean result = false;
        int res;
        LogUtility_qcom.myLogDebug(logTag, "setParameter  paramNum="+paramNum + "  paramVal=" + paramVal);
        if (scanner != null) {
            res = scanner.a(paramNum, paramVal);
            if (res == 0) {
                result = true;
                LogUtility_qcom.myLogDebug(logTag, "setParameter()  success");
            } else {
                LogUtility_qcom.myLogDebug(logTag, "setParameter()  fail");
            }
        }
        return result;
    }

    @Override
    public void setTimeOut(int timeout) {
        LogUtility_qcom.myLogDebug(logTag, "setTimeOut() timeOut= " + timeout);
        // Accepts 1 to 10. For example, 3 writes 30 to parameter 136. While a scan runs, the value
        // is dropped without an error.
        if ((timeout < 1) || (timeout > 10))
            throw new IllegalArgumentException("invalid argument!");
        if (scanner != null && isIdle.get()) {
            scanner.a(136, timeout * 10);
        }
    }

    @Override
    public boolean startHandsFree() {
        LogUtility_qcom.myLogDebug(logTag, "startHandsFree()");
        boolean result = false;
        int res;
        if (scanner != null) {
           // Returns true only when the engine returns 0.
           res = scanner.f(9);
           LogUtility_qcom.myLogDebug(logTag, "startHandsFree ret= " + res);
            if (res == 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean startScan() {
        LogUtility_qcom.myLogInfo(logTag, "startScan()");

        // The checks run in order: the decoder must be open, then idle.
        if (!isOpen()) {
            LogUtility_qcom.myLogInfo(logTag, "startScan()  isOpen is false");
            return false;
        }

        if (!isIdle.get()) {
            LogUtility_qcom.myLogInfo(logTag, "startScan()  isIdle.get()="+isIdle.get());
            return false;
        }

        // isIdle is cleared before the engine call so a second startScan is refused meanwhile. A
        // non-zero result restores it.
        isIdle.set(false);
        LogUtility_qcom.myLogDebug(logTag, "moto scan()");
        // The start time is reset just before starting, so costtime in onDecodeComplete covers
        // only this scan.
        scanStartTime = SystemClock.elapsedRealtime();
        int result = scanner.g();
        LogUtility_qcom.myLogInfo(logTag, "startScan()  reuslt="+result);
        if(result==0) {
            return true;
        }else {
            LogUtility_qcom.myLogDebug(logTag,"moto scan() fail");
            isIdle.set(true);
            return false;
        }
    }

    @Override
    public void stopScan() {
        // onDecodeComplete also calls this method, which makes the decoder idle again when a read
        // batch ends or a scan fails.
        if (scanner != null) {
            LogUtility_qcom.myLogDebug(logTag, "bcr.stopDecode()");
            scanner.i();
            isIdle.set(true);
        }else {
            LogUtility_qcom.myLogInfo(logTag, "stopScan()  bcr==null");
        }
    }

    @Override
    public boolean stopHandsFree() {
        return false;
    }

    /**
     * Works like the String overload. It returns true only on a 0 engine result.
     */
    @Override
    public boolean setParameter(int paramNum, int paramVal) {
        boolean result = false;
        int res;
        LogUtility_qcom.myLogDebug(logTag, "setParameter  paramNum="+paramNum + "  paramVal=" + paramVal);
        if (scanner != null) {
            res = scanner.a(paramNum, paramVal);
            if (res == 0) {
                result = true;
                LogUtility_qcom.myLogDebug(logTag, "setParameter()  success");
            } else {
                LogUtility_qcom.myLogDebug(logTag, "setParameter()  fail");
            }
        }
        return result;
    }

    @Override
    public int fWUpdate(String filePath, boolean procFW, boolean procParam) {
        return -1;
    }

    static {
        // This static block runs once at class initialisation, so the native library is loaded
        // before getInstance can construct the decoder.
        System.loadLibrary("native-lib");
    }
}
