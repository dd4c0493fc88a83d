/*
 * Tests the GPIO, I2C and SPI services through their Binder contracts: each service is wrapped by
 * its Stub.asInterface, and transact sends hand-built Parcels to reach raw transaction codes. The
 * GPIO tests follow a pin from export through direction, value and unexport; the I2C and SPI tests
 * write to a named device and read the bytes back, also through its file descriptor. Refused calls
 * answer -1, false or null rather than throwing, except a wrong interface token, which comes back
 * as a SecurityException in the reply.
 */
package device.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {
    private final ExternalGpioService gpioService = new ExternalGpioService();
    private final I2CService i2cService = new I2CService();
    private final SPIService spiService = new SPIService();
    /**
     * asInterface is given the service object itself; the assertNotSame checks show it returns a
     * separate object, so the tests exercise the returned interface object, not the service's
     * methods directly.
     */
    private final IExternalGpioService gpio = IExternalGpioService.Stub.asInterface(gpioService);
    private final II2CService i2c = II2CService.Stub.asInterface(i2cService);
    private final ISPIService spi = ISPIService.Stub.asInterface(spiService);

    /** Sends one raw transaction and hands back the reply, read from its start. */
    private static Parcel transact(Binder service, int code, String token, Consumer<Parcel> arguments)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token must match the service's descriptor; callsWithAnotherInterfaceTokenAreRefused
        // sends a wrong one on purpose.
        data.writeInterfaceToken(token);
        arguments.accept(data);
        service.transact(code, data, reply, 0);
        data.recycle();
        return reply;
    }

    private static byte[] readAll(ParcelFileDescriptor descriptor) throws IOException {
        try (FileInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(descriptor)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void gpioPinIsExportedDrivenReadAndUnexported() throws RemoteException {
        assertNotSame(gpioService, gpio);
        assertEquals(0, gpio.ExternalGpioExport(17));
        assertEquals(-1, gpio.ExternalGpioExport(17));
        assertEquals(0, gpio.ExternalGpioSetDirection(17, 0, 0));
        // After direction 0 the pin refuses a value, so 0 is input; direction 1 with a third
        // argument of 1 makes an output that reads 1.
        assertEquals(-1, gpio.ExternalGpioSetValue(17, 1));
        assertEquals(0, gpio.ExternalGpioSetDirection(17, 1, 1));
        assertEquals(1, gpio.ExternalGpioGetValue(17));
        assertEquals(0, gpio.ExternalGpioSetValue(17, 0));
        assertEquals(0, gpio.ExternalGpioGetValue(17));
        assertEquals(0, gpio.ExternalGpioUnexport(17));
        // Once unexported the pin refuses a second unexport and any read.
        assertEquals(-1, gpio.ExternalGpioUnexport(17));
        assertEquals(-1, gpio.ExternalGpioGetValue(17));
    }

    @Test
    public void i2cDeviceGivesBackWhatWasWritten() throws RemoteException {
        assertNotSame(i2cService, i2c);
        assertTrue(i2c.open("i2c-1", 0));
        i2c.setSlaveAddress("i2c-1", 0x50);
        assertTrue(i2c.write("i2c-1", new byte[] {1, 2, 3}, 0, 3));
        byte[] buffer = new byte[4];
        // Asking for 4 with 3 bytes held reads 3 and leaves the last buffer byte at 0.
        assertEquals(3, i2c.read("i2c-1", buffer, 4));
        assertArrayEquals(new byte[] {1, 2, 3, 0}, buffer);
        i2c.close("i2c-1");
        assertEquals(-1, i2c.read("i2c-1", buffer, 4));
    }

    @Test
    public void spiDeviceGivesBackWhatWasWritten() throws RemoteException {
        assertNotSame(spiService, spi);
        assertTrue(spi.open("spidev0.0", 0));
        assertTrue(spi.write("spidev0.0", new byte[] {9, 8}, 0, 2));
        byte[] buffer = new byte[2];
        assertEquals(2, spi.read("spidev0.0", buffer, 2));
        assertArrayEquals(new byte[] {9, 8}, buffer);
        spi.close("spidev0.0");
        assertFalse(spi.write("spidev0.0", buffer, 0, 2));
    }

    @Test
    public void nullReadBufferReachesTheServiceAsNullAndReadsFillTheCallersArray() throws RemoteException {
        i2c.open("i2c-1", 0);
        i2c.write("i2c-1", new byte[] {5, 6, 7}, 0, 3);
        // Sends the read arguments by hand with -1 where the byte array goes, which is how Parcel
        // writes a null array, so the service sees a null buffer.
        Parcel reply = transact(i2cService, 3, "device.common.II2CService", data -> {
            data.writeString("i2c-1");
            data.writeInt(-1);
            data.writeInt(3);
        });
        reply.readException();
        // The result -1 comes first, then the buffer written back as a null array.
        assertEquals(-1, reply.readInt());
        assertNull(reply.createByteArray());

        byte[] buffer = new byte[2];
        // A 2-byte buffer asked for 3 reads 2: the count is capped at the buffer, and the bytes
        // land in the caller's own array.
        assertEquals(2, i2c.read("i2c-1", buffer, 3));
        assertArrayEquals(new byte[] {5, 6}, buffer);
    }

    @Test
    public void writeOffsetAndLengthReachTheServiceAsSent() throws RemoteException {
        spi.open("spidev0.0", 0);
        // Offset 1 and length 3 send {2, 3, 4}, which the read gives back.
        assertTrue(spi.write("spidev0.0", new byte[] {1, 2, 3, 4, 5}, 1, 3));
        byte[] buffer = new byte[5];
        assertEquals(3, spi.read("spidev0.0", buffer, 5));
        assertArrayEquals(new byte[] {2, 3, 4}, Arrays.copyOf(buffer, 3));
        // Refused when offset plus length, 1 + 2 = 3, passes the array's 2 bytes, and when the
        // offset is negative.
        assertFalse(spi.write("spidev0.0", new byte[] {1, 2}, 1, 2));
        assertFalse(spi.write("spidev0.0", new byte[] {1, 2}, -1, 1));
    }

    @Test
    public void descriptorIsNullWithoutADeviceAndReadsTheDeviceFile() throws RemoteException, IOException {
        // Without an open device the descriptor is null.
        assertNull(i2c.getParcelFileDescriptor("i2c-1"));
        assertNull(spi.getParcelFileDescriptor("spidev0.0"));
        i2c.open("i2c-1", 0);
        i2c.write("i2c-1", new byte[] {4, 2}, 0, 2);
        // The descriptor reads the device file, which holds what was written.
        assertArrayEquals(new byte[] {4, 2}, readAll(i2c.getParcelFileDescriptor("i2c-1")));
        spi.open("spidev0.0", 0);
        spi.write("spidev0.0", new byte[] {7}, 0, 1);
        assertArrayEquals(new byte[] {7}, readAll(spi.getParcelFileDescriptor("spidev0.0")));
    }

    @Test
    public void callsWithAnotherInterfaceTokenAreRefused() throws RemoteException {
        for (Binder service : new Binder[] {gpioService, i2cService, spiService}) {
            Parcel reply = transact(service, 1, "device.common.IOther", data -> data.writeInt(1));
            // readException throws the SecurityException the service wrote into the reply.
            assertThrows(SecurityException.class, reply::readException);
        }
    }

    @Test
    public void interfaceTransactionAnswersTheDescriptor() throws RemoteException {
        String[] descriptors = {"device.common.IExternalGpioService", "device.common.II2CService",
                "device.common.ISPIService"};
        Binder[] services = {gpioService, i2cService, spiService};
        for (int n = 0; n < services.length; n++) {
            // INTERFACE_TRANSACTION needs no token; the reply is only the descriptor string, with
            // no exception header.
            Parcel reply = transact(services[n], IBinder.INTERFACE_TRANSACTION, "", data -> { });
            assertEquals(descriptors[n], reply.readString());
            reply.recycle();
        }
    }

    @Test
    public void transactionCodesReachTheirOwnMethods() throws RemoteException {
        gpio.ExternalGpioExport(4);
        gpio.ExternalGpioSetDirection(4, 1, 1);
        // Code 5 given pin 4 answers 1, the value the direction call above set.
        Parcel reply = transact(gpioService, 5, "device.common.IExternalGpioService", data -> data.writeInt(4));
        reply.readException();
        assertEquals(1, reply.readInt());

        i2c.open("i2c-1", 0);
        // Code 6 given only the device name answers 1 once the device is open; SPI's code 5 does
        // likewise.
        reply = transact(i2cService, 6, "device.common.II2CService", data -> data.writeString("i2c-1"));
        reply.readException();
        assertEquals(1, reply.readInt());

        spi.open("spidev0.0", 0);
        reply = transact(spiService, 5, "device.common.ISPIService", data -> data.writeString("spidev0.0"));
        reply.readException();
        assertEquals(1, reply.readInt());
    }
}
