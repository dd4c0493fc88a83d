/*
 * Java-side class for an activity whose behaviour lives in the managed type
 * BxApp.Droid.ZebraStartActivity, run by the Mono runtime. A static block registers the class and
 * its native methods. The constructors activate the managed peer, and each lifecycle and EMDK
 * listener callback forwards to a native method.
 */
package seltadex;

public class ZebraStartActivity
	extends seltadex.BxStartActivity
	implements
		mono.android.IGCUserPeer,
		com.symbol.emdk.EMDKManager.EMDKListener
{
	public static final String __md_methods;
	static {
		// Each line gives a native method name, its JNI signature and the handler it is bound to.
		// The last two lines also name the listener invoker type.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"n_onClosed:()V:GetOnClosedHandler:Symbol.XamarinEMDK.EMDKManager/IEMDKListenerInvoker, Symbol.XamarinEMDK\n" +
			"n_onOpened:(Lcom/symbol/emdk/EMDKManager;)V:GetOnOpened_Lcom_symbol_emdk_EMDKManager_Handler:Symbol.XamarinEMDK.EMDKManager/IEMDKListenerInvoker, Symbol.XamarinEMDK\n" +
			"";
		mono.android.Runtime.register ("BxApp.Droid.ZebraStartActivity, BxApp.Droid", ZebraStartActivity.class, __md_methods);
	}


	public ZebraStartActivity ()
	{
		super ();
		// Only an exact ZebraStartActivity is activated here, which leaves activation of a
		// subclass to that subclass's own constructor.
		if (getClass () == ZebraStartActivity.class) {
			mono.android.TypeManager.Activate ("BxApp.Droid.ZebraStartActivity, BxApp.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public ZebraStartActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ZebraStartActivity.class) {
			// The second argument names the managed parameter types, matching the single int in
			// the argument array.
			mono.android.TypeManager.Activate ("BxApp.Droid.ZebraStartActivity, BxApp.Droid", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	public void onCreate (android.os.Bundle bundle)
	{
		// The Java method only forwards; whatever onCreate does happens in the bound native
		// handler.
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();


	public void onClosed ()
	{
		n_onClosed ();
	}

	private native void n_onClosed ();


	public void onOpened (com.symbol.emdk.EMDKManager manager)
	{
		n_onOpened (manager);
	}

	private native void n_onOpened (com.symbol.emdk.EMDKManager manager);

	/**
	 * Holds objects passed to monodroidAddReference so they stay reachable from Java until
	 * monodroidClearReferences empties the list. The list is created on the first add.
	 */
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
