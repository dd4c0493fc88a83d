/*
 * Stand-in for the device's EMDK service library, which no registry here serves: only the type
 * and its listener, which ZebraStartActivity implements.
 */
package com.symbol.emdk;

/**
 * Unlike the EMDK library's class, this one has no methods, not even getEMDKManager.
 */
public class EMDKManager {
    public interface EMDKListener {
        void onOpened(EMDKManager manager);

        void onClosed();
    }
}
