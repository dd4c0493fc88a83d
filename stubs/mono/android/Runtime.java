/*
 * Stand-in for the Mono runtime that hosts the app's managed code on a device. register keeps each
 * Java class's method table ("name:JNI signature:handler[:declaring type]" a line); invoke is where
 * a bound native n_ method arrives (see ShadowZebraStartActivity). No managed code runs here, so a
 * call does what a managed override that only calls its base would: it is logged under the tag
 * "monodroid", and a method of the Java class then runs the superclass's Java method on the
 * instance. An interface callback has no base; logging is all.
 */
package mono.android;

import android.util.Log;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Runtime {
    static final String TAG = "monodroid";
    private static final Map<String, Class<?>> classes = new HashMap<>();
    private static final Map<String, Map<String, String[]>> tables = new HashMap<>();

    public static synchronized void register(String managedType, Class<?> javaClass, String methods) {
        Map<String, String[]> table = new HashMap<>();
        for (String line : methods.split("\n")) {
            if (!line.isEmpty()) {
                String[] entry = line.split(":", 4);
                table.put(entry[0], entry);
            }
        }
        classes.put(javaClass.getName(), javaClass);
        tables.put(javaClass.getName(), table);
        Log.i(TAG, "register " + managedType + " for " + javaClass.getName() + ": " + table.keySet());
    }

    /**
     * Runs the native method name of the class javaClassName, called on instance with args.
     */
    public static void invoke(String javaClassName, Object instance, String name, Object... args) {
        String[] entry;
        synchronized (Runtime.class) {
            Map<String, String[]> table = tables.get(javaClassName);
            entry = table == null ? null : table.get(name);
        }
        if (entry == null) {
            throw new IllegalStateException("no registered method " + name + " in " + javaClassName);
        }
        String managedType = TypeManager.peers.get(instance);
        if (managedType == null) {
            throw new IllegalStateException("no managed peer for " + instance);
        }
        boolean callback = entry.length > 3;
        Log.i(TAG, managedType + " " + entry[2] + (callback ? " of " + entry[3] : "") + " " + Arrays.toString(args));
        if (callback) {
            return;
        }
        Class<?> javaClass = classes.get(javaClassName);
        try {
            MethodType type = MethodType.fromMethodDescriptorString(entry[1], javaClass.getClassLoader());
            MethodHandles.privateLookupIn(javaClass, MethodHandles.lookup())
                    .findSpecial(javaClass.getSuperclass(), name.substring("n_".length()), type, javaClass)
                    .bindTo(instance)
                    .invokeWithArguments(args);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
