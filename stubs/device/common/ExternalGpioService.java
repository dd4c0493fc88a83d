/*
 * Stand-in for the device's external GPIO service, which on a device is the system's own. It
 * answers as a service in another process would: queryLocalInterface gives null, so asInterface
 * hands out the Proxy and every call crosses a Parcel. The pins are kept in memory.
 */
package device.common;

import android.os.IInterface;

import java.util.HashMap;
import java.util.Map;

public class ExternalGpioService extends IExternalGpioService.Stub {
    private static final int OUTPUT = 1;
    /** Each exported pin's direction and level. */
    private final Map<Integer, int[]> pins = new HashMap<>();

    /**
     * Android's Binder would return this Stub for its own descriptor, attached by the generated
     * constructor; descriptor is ignored here.
     */
    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public synchronized int ExternalGpioExport(int gpio) {
        if (pins.containsKey(gpio)) {
            return -1;
        }
        pins.put(gpio, new int[] {0, 0});
        return 0;
    }

    @Override
    public synchronized int ExternalGpioUnexport(int gpio) {
        return pins.remove(gpio) == null ? -1 : 0;
    }

    @Override
    public synchronized int ExternalGpioSetDirection(int gpio, int direction, int value) {
        int[] pin = pins.get(gpio);
        if (pin == null) {
            return -1;
        }
        pin[0] = direction;
        if (direction == OUTPUT) {
            pin[1] = value;
        }
        return 0;
    }

    @Override
    public synchronized int ExternalGpioSetValue(int gpio, int value) {
        int[] pin = pins.get(gpio);
        if (pin == null || pin[0] != OUTPUT) {
            return -1;
        }
        pin[1] = value;
        return 0;
    }

    @Override
    public synchronized int ExternalGpioGetValue(int gpio) {
        int[] pin = pins.get(gpio);
        return pin == null ? -1 : pin[1];
    }
}
