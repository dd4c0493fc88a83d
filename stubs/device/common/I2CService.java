/*
 * Stand-in for the device's I2C service, which on a device is the system's own. It answers as a
 * service in another process would: queryLocalInterface gives null, so asInterface hands out the
 * Proxy and every call crosses a Parcel. Its devices are EchoDevices.
 */
package device.common;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;

import java.util.HashMap;
import java.util.Map;

public class I2CService extends II2CService.Stub {
    private final EchoDevices devices = new EchoDevices("i2c-");
    private final Map<String, Integer> slaveAddresses = new HashMap<>();

    /**
     * Android's Binder would return this Stub for its own descriptor, attached by the generated
     * constructor; descriptor is ignored here.
     */
    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public boolean open(String name, int mode) {
        return devices.open(name);
    }

    @Override
    public void close(String name) {
        devices.close(name);
    }

    @Override
    public int read(String name, byte[] buffer, int length) {
        return devices.read(name, buffer, length);
    }

    @Override
    public boolean write(String name, byte[] buffer, int offset, int length) {
        return devices.write(name, buffer, offset, length);
    }

    @Override
    public ParcelFileDescriptor getParcelFileDescriptor(String name) {
        return devices.getParcelFileDescriptor(name);
    }

    @Override
    public synchronized void setSlaveAddress(String name, int address) {
        slaveAddresses.put(name, address);
    }
}
