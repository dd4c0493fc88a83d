/*
 * Stand-in for the Mono runtime's TypeManager: Activate creates the managed peer of a Java object.
 * No managed code runs here, so the peer is recorded by its managed type name, and the activation
 * is logged under the tag "monodroid".
 */
package mono.android;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class TypeManager {
    /** The managed type of each activated instance's peer. */
    static final Map<Object, String> peers = Collections.synchronizedMap(new WeakHashMap<>());

    public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
        peers.put(instance, typeName);
        Log.i(Runtime.TAG, "Activate " + typeName + " (" + signature + ") " + Arrays.toString(parameterList)
                + " for " + instance.getClass().getName());
    }
}
