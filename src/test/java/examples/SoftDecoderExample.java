/*
 * Opens the shared soft decoder, prints every result it reports, puts an EAN-13 and a QR code in
 * view and scans once; running the main looper delivers both results in order. The version text
 * ends in a newline, hence print.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rscja.team.qcom.zebra.ZebraSoftDecoder;
import com.zebra.zebrascanner.ZebraScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * Scans an EAN-13 and a QR code with the soft decoder. Run with: mvn -B test -Dtest=SoftDecoderExample
 */
@RunWith(RobolectricTestRunner.class)
public class SoftDecoderExample {
    @Test
    public void scan() {
        ZebraSoftDecoder decoder = ZebraSoftDecoder.getInstance();
        decoder.open(RuntimeEnvironment.getApplication());
        decoder.setDecodeCallback(barcode -> System.out.println("result " + barcode.getResultCode()
                + ": " + barcode.getBarcodeName() + " \"" + barcode.getBarcodeData() + "\" in "
                + barcode.getDecodeTime() + " ms"));
        // 11 and 28 are the EAN-13 and QR code symbologies, as the decoder tests name them.
        ZebraScanner.show(11, "4006381333931".getBytes(StandardCharsets.US_ASCII));
        ZebraScanner.show(28, "https://example.org/item/42".getBytes(StandardCharsets.US_ASCII));
        decoder.startScan();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.print(decoder.getDecoderSVersionInfo());
        decoder.close();
    }
}
