/*
 * Checks ZebraStartActivity through the lines the runtime logs under the tag "monodroid": one line
 * names each managed handler a lifecycle or listener call reaches, and one "Activate" line each
 * constructor that activates a peer.
 */
package seltadex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.symbol.emdk.EMDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ZebraStartActivityTest {
    /**
     * The trailing space is part of the prefix, so what is left starts with the handler name.
     */
    private static final String MANAGED = "BxApp.Droid.ZebraStartActivity, BxApp.Droid ";

    /** What the runtime logged, each line that starts with prefix, less the prefix. */
    private static List<String> runtimeLog(String prefix) {
        return ShadowLog.getLogsForTag("monodroid").stream()
                .map(item -> item.msg)
                .filter(msg -> msg.startsWith(prefix))
                .map(msg -> msg.substring(prefix.length()))
                .collect(Collectors.toList());
    }

    @Test
    public void launcherStartsItAndEachCallReachesItsHandler() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package's launcher intent must name this activity.
        assertEquals(ZebraStartActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<ZebraStartActivity> controller =
                Robolectric.buildActivity(ZebraStartActivity.class, launch).setup();
        controller.get().onOpened(new EMDKManager());
        controller.get().onClosed();
        controller.pause().stop().destroy();

        List<String> handlers = runtimeLog(MANAGED).stream()
                .map(line -> line.split(" ")[0])
                .collect(Collectors.toList());
        // Start, resume and stop log no handler; only create, the two listener calls, pause and
        // destroy do, in call order.
        assertEquals(asList("GetOnCreate_Landroid_os_Bundle_Handler",
                "GetOnOpened_Lcom_symbol_emdk_EMDKManager_Handler",
                "GetOnClosedHandler",
                "GetOnPauseHandler",
                "GetOnDestroyHandler"), handlers);
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void onlyTheExactClassActivatesItsPeer() {
        new ZebraStartActivity();
        new ZebraStartActivity(7);
        new BxStartActivity(7);
        // Three constructions give exactly three lines, each naming its own class's managed type,
        // argument types and arguments, so no construction activates a second peer.
        assertEquals(asList(
                "BxApp.Droid.ZebraStartActivity, BxApp.Droid () [] for seltadex.ZebraStartActivity",
                "BxApp.Droid.ZebraStartActivity, BxApp.Droid (System.Int32, mscorlib) [7] for seltadex.ZebraStartActivity",
                "BxApp.Droid.BxStartActivity, BxApp.Droid (System.Int32, mscorlib) [7] for seltadex.BxStartActivity"),
                runtimeLog("Activate "));
    }
}
