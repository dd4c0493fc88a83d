/*
 * Prints each step of a GPIO, an I2C and an SPI session, each service reached through its
 * Stub.asInterface. The pin is exported, made an output, set to 1, read and unexported; each
 * device is opened, written, read back and dumped through its file descriptor, then closed.
 */
package examples;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import device.common.ExternalGpioService;
import device.common.I2CService;
import device.common.IExternalGpioService;
import device.common.II2CService;
import device.common.ISPIService;
import device.common.SPIService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Drives a GPIO pin, an I2C device and an SPI device through their Binder contracts.
 * Run with: mvn -B test -Dtest=DeviceServicesExample
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesExample {
    @Test
    public void run() throws RemoteException, IOException {
        IExternalGpioService gpio = IExternalGpioService.Stub.asInterface(new ExternalGpioService());
        System.out.println("export 17: " + gpio.ExternalGpioExport(17));
        // Direction 1 makes the pin an output, as the service tests show, here starting at 0.
        System.out.println("output 17 at 0: " + gpio.ExternalGpioSetDirection(17, 1, 0));
        System.out.println("set 17 to 1: " + gpio.ExternalGpioSetValue(17, 1));
        System.out.println("read 17: " + gpio.ExternalGpioGetValue(17));
        System.out.println("unexport 17: " + gpio.ExternalGpioUnexport(17));

        II2CService i2c = II2CService.Stub.asInterface(new I2CService());
        System.out.println("open i2c-1: " + i2c.open("i2c-1", 0));
        i2c.setSlaveAddress("i2c-1", 0x50);
        System.out.println("write i2c-1: " + i2c.write("i2c-1", new byte[] {0x10, 0x20, 0x30}, 0, 3));
        byte[] buffer = new byte[8];
        int count = i2c.read("i2c-1", buffer, buffer.length);
        // The read stops at the 3 bytes held, so copyOf(buffer, count) prints [16, 32, 48], the
        // written bytes in decimal, and not the 5 unread zeros.
        System.out.println("read i2c-1: " + Arrays.toString(Arrays.copyOf(buffer, count)));
        System.out.println("i2c-1 device file: " + Arrays.toString(readAll(i2c.getParcelFileDescriptor("i2c-1"))));
        i2c.close("i2c-1");

        ISPIService spi = ISPIService.Stub.asInterface(new SPIService());
        System.out.println("open spidev0.0: " + spi.open("spidev0.0", 0));
        // Offset 1 and length 3 send {2, 3, 4}.
        System.out.println("write spidev0.0: " + spi.write("spidev0.0", new byte[] {1, 2, 3, 4, 5}, 1, 3));
        count = spi.read("spidev0.0", buffer, buffer.length);
        // copyOf keeps just the 3 bytes read, [2, 3, 4], out of the 8-byte buffer.
        System.out.println("read spidev0.0: " + Arrays.toString(Arrays.copyOf(buffer, count)));
        System.out.println("spidev0.0 device file: " + Arrays.toString(readAll(spi.getParcelFileDescriptor("spidev0.0"))));
        spi.close("spidev0.0");
    }

    /**
     * Closing the stream also closes the descriptor.
     */
    private static byte[] readAll(ParcelFileDescriptor descriptor) throws IOException {
        try (FileInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(descriptor)) {
            return in.readAllBytes();
        }
    }
}
