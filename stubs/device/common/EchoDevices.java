/*
 * Stand-in for the named I2C and SPI devices behind the device's services: each device gives back
 * what was last written to it. Opening a device makes its device file in the temporary folder.
 */
package device.common;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class EchoDevices {
    private final String prefix;
    private final Map<String, File> files = new HashMap<>();

    EchoDevices(String prefix) {
        this.prefix = prefix;
    }

    synchronized boolean open(String name) {
        if (!files.containsKey(name)) {
            try {
                files.put(name, File.createTempFile(prefix, ".dev"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return true;
    }

    synchronized void close(String name) {
        File file = files.remove(name);
        if (file != null) {
            file.delete();
        }
    }

    synchronized boolean write(String name, byte[] buffer, int offset, int length) {
        File file = files.get(name);
        if (file == null || buffer == null || offset < 0 || length < 0 || offset + length > buffer.length) {
            return false;
        }
        try {
            Files.write(file.toPath(), Arrays.copyOfRange(buffer, offset, offset + length));
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    synchronized int read(String name, byte[] buffer, int length) {
        File file = files.get(name);
        if (file == null || buffer == null) {
            return -1;
        }
        try {
            byte[] content = Files.readAllBytes(file.toPath());
            int count = Math.max(0, Math.min(length, Math.min(buffer.length, content.length)));
            System.arraycopy(content, 0, buffer, 0, count);
            return count;
        } catch (IOException e) {
            return -1;
        }
    }

    synchronized ParcelFileDescriptor getParcelFileDescriptor(String name) {
        File file = files.get(name);
        if (file == null) {
            return null;
        }
        try {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
