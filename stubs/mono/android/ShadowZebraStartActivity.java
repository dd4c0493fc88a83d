/*
 * Stand-in for the Mono runtime's JNI binding of ZebraStartActivity's native n_ methods: under
 * Robolectric this shadow (named in robolectric.properties) receives each n_ call and hands it to
 * the runtime.
 */
package mono.android;

import android.os.Bundle;

import com.symbol.emdk.EMDKManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(className = ShadowZebraStartActivity.JAVA_CLASS)
public class ShadowZebraStartActivity extends ShadowActivity {
    static final String JAVA_CLASS = "seltadex.ZebraStartActivity";

    @Implementation
    protected void n_onCreate(Bundle bundle) {
        Runtime.invoke(JAVA_CLASS, realActivity, "n_onCreate", bundle);
    }

    @Implementation
    protected void n_onPause() {
        Runtime.invoke(JAVA_CLASS, realActivity, "n_onPause");
    }

    @Implementation
    protected void n_onDestroy() {
        Runtime.invoke(JAVA_CLASS, realActivity, "n_onDestroy");
    }

    @Implementation
    protected void n_onClosed() {
        Runtime.invoke(JAVA_CLASS, realActivity, "n_onClosed");
    }

    @Implementation
    protected void n_onOpened(EMDKManager manager) {
        Runtime.invoke(JAVA_CLASS, realActivity, "n_onOpened", manager);
    }
}
