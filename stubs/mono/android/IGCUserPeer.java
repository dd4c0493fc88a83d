/*
 * Stand-in for the Mono runtime's IGCUserPeer: the Java side of an object whose managed peer the
 * runtime's garbage collector tracks. On a device the runtime ships this type.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
