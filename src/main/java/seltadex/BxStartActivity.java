/*
 * Java-side peer of a managed activity: the static block registers this class with the runtime
 * under the managed type named in its strings, each constructor activates the managed peer, and
 * refList keeps objects added through monodroidAddReference reachable until
 * monodroidClearReferences empties it.
 */
package seltadex;

public class BxStartActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
	/**
	 * The managed base activity overrides no Java method, so its table is empty.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BxApp.Droid.BxStartActivity, BxApp.Droid", BxStartActivity.class, __md_methods);
	}


	public BxStartActivity ()
	{
		super ();
		// A subclass constructor also runs this one; checking the exact class leaves activation to
		// the subclass, so each object activates one peer.
		if (getClass () == BxStartActivity.class) {
			mono.android.TypeManager.Activate ("BxApp.Droid.BxStartActivity, BxApp.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BxStartActivity (int contentLayoutId)
	{
		super ();
		// android.app.Activity takes no layout id; it goes to the managed peer.
		if (getClass () == BxStartActivity.class) {
			mono.android.TypeManager.Activate ("BxApp.Droid.BxStartActivity, BxApp.Droid", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
