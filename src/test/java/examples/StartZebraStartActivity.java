/*
 * Runs ZebraStartActivity through create, start and resume with setup, calls its EMDK listener
 * methods directly with a new EMDKManager, then pauses, stops and destroys it; ShadowLog.stream
 * sends every log line to standard output.
 */
package examples;

import com.symbol.emdk.EMDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import seltadex.ZebraStartActivity;

/**
 * Starts the app as Android would: launches ZebraStartActivity, opens and closes the EMDK service
 * on it, then pauses and destroys it. Run with: mvn -B test -Dtest=StartZebraStartActivity
 */
@RunWith(RobolectricTestRunner.class)
public class StartZebraStartActivity {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        ActivityController<ZebraStartActivity> controller =
                Robolectric.buildActivity(ZebraStartActivity.class).setup();
        controller.get().onOpened(new EMDKManager());
        controller.get().onClosed();
        controller.pause().stop().destroy();
    }
}
