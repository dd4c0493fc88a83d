/*
 * Declares a Binder interface for named I2C devices, together with its Stub and Proxy. Its calls
 * open a device with a mode, close it, set its slave address, read into and write from byte
 * arrays, and fetch a ParcelFileDescriptor. Clients pass the service binder to Stub.asInterface
 * and get either the local object or a Proxy that marshals each call under the II2CService token.
 * A Stub subclass in the service implements the methods, and onTransact reads each request in the
 * order the Proxy wrote it, then writes the reply. Every call carries the device name as its first
 * argument.
 */
package device.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Booleans cross the binder as the ints 1 or 0. Void methods reply with only a no-exception
 * header.
 */
public interface II2CService extends IInterface {
    void close(String name) throws RemoteException;

    ParcelFileDescriptor getParcelFileDescriptor(String name)
            throws RemoteException;

    boolean open(String name, int mode) throws RemoteException;

    int read(String name, byte[] buffer, int length)
            throws RemoteException;

    void setSlaveAddress(String name, int address)
            throws RemoteException;

    boolean write(String name, byte[] buffer, int offset,
            int length) throws RemoteException;

    /**
     * Extend this class in the service and implement the six methods. The constructor registers
     * the object so asInterface can return it directly to callers in the same process.
     */
    public static abstract class Stub extends Binder
            implements II2CService {
        private static final String DESCRIPTOR = "device.common.II2CService";
        /**
         * These codes must match the codes the service uses. getParcelFileDescriptor is 6, and it
         * is handled after the switch.
         */
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_getParcelFileDescriptor = 6;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_read = 3;
        static final int TRANSACTION_setSlaveAddress = 5;
        static final int TRANSACTION_write = 4;

        public Stub() {
            attachInterface(this, "device.common.II2CService");
        }

        /**
         * Returns null for a null binder and the local object when one is registered under this
         * name. Otherwise it wraps the binder in a new Proxy.
         */
        public static II2CService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iin = binder
                    .queryLocalInterface("device.common.II2CService");
            if ((iin != null)
                    && ((iin instanceof II2CService)))
                return (II2CService) iin;
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the transaction code. Each branch enforces the token, then reads the name
         * first and the remaining arguments in Proxy order. Unknown codes fall back to
         * Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data,
                Parcel reply, int flags) throws RemoteException {
            String name;
            int mode;
            byte[] buffer;
            int result;
            switch (code) {
            default:
                return super.onTransact(code, data, reply,
                        flags);
            // This returns the descriptor without checking an interface token.
            case INTERFACE_TRANSACTION:
                reply.writeString("device.common.II2CService");
                return true;
            case TRANSACTION_open:
                // enforceInterface throws SecurityException if the caller wrote another
                // interface's token, before any argument is read.
                data.enforceInterface("device.common.II2CService");
                name = data.readString();
                mode = data.readInt();
                // The boolean is sent as 1 or 0, and Proxy.open turns any nonzero int back into
                // true.
                result = open(name, mode) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case TRANSACTION_close:
                data.enforceInterface("device.common.II2CService");
                name = data.readString();
                // close returns nothing, so the reply holds only the no-exception header, and
                // Proxy.close reads just that.
                close(name);
                reply.writeNoException();
                return true;
            case TRANSACTION_read:
                data.enforceInterface("device.common.II2CService");
                name = data.readString();
                // The size is the caller's buffer length, or -1 when the caller passed null. A
                // fresh array of that size is made here for the implementation to fill, because
                // only the length crossed the boundary, not the caller's bytes.
                int size = data.readInt();
                if (size < 0)
                    buffer = null;
                else
                    buffer = new byte[size];
                // The next int is the requested length and is passed on as is, so it can differ
                // from the buffer size. For example, a 16-byte buffer with length 8 arrives as new
                // byte[16] and read(name, buf, 8).
                result = read(name, buffer, data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                // The whole array follows the result so the Proxy can copy it into the caller's
                // buffer. The result is written first because the Proxy reads it first.
                reply.writeByteArray(buffer);
                return true;
            case TRANSACTION_write:
                data.enforceInterface("device.common.II2CService");
                name = data.readString();
                // createByteArray reads the length prefix written by writeByteArray and returns a
                // new array, or null when that prefix is -1. The whole array arrives; offset and
                // length only travel alongside it to the implementation.
                buffer = data.createByteArray();
                int offset = data.readInt();
                int length = data.readInt();
                boolean written = write(name, buffer, offset, length);
                reply.writeNoException();
                reply.writeInt((written ? 1 : 0));
                return true;
            case TRANSACTION_setSlaveAddress:
                data.enforceInterface("device.common.II2CService");
                name = data.readString();
                int address = data.readInt();
                // The address is passed straight through. Like close, the reply carries only the
                // no-exception header.
                setSlaveAddress(name, address);
                reply.writeNoException();
                return true;
            // This case has no body and leaves the switch. Every other branch returns, so the code
            // below runs only for getParcelFileDescriptor.
            case TRANSACTION_getParcelFileDescriptor:
            }
            data.enforceInterface("device.common.II2CService");
            name = data.readString();
            // Reached only for code 6, as the case label above explains.
            ParcelFileDescriptor fileDescriptor = getParcelFileDescriptor(name);
            reply.writeNoException();
            // A leading 1 or 0 tells the Proxy whether a descriptor follows, so a null result
            // reads back as null rather than as a failed unparcel.
            if (fileDescriptor != null) {
                reply.writeInt(1);
                // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which lets ParcelFileDescriptor close
                // the service's copy of the descriptor once it has been written into the reply.
                fileDescriptor.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        /**
         * Client-side implementation that holds only the remote binder. Each method obtains two
         * Parcels, writes the token and arguments, transacts with flags 0 so it blocks for the
         * reply, and rethrows any reported exception with readException. It recycles both Parcels
         * in finally.
         */
        private static class Proxy
                implements II2CService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public boolean open(String name, int mode)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.II2CService");
                    data.writeString(name);
                    data.writeInt(mode);
                    this.mRemote.transact(
                            II2CService.Stub.TRANSACTION_open, data, reply,
                            0);
                    reply.readException();
                    // Any nonzero int means success, matching the 1 or 0 that onTransact writes.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "device.common.II2CService";
            }

            public void close(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.II2CService");
                    data.writeString(name);
                    this.mRemote.transact(
                            II2CService.Stub.TRANSACTION_close, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int read(String name, byte[] buffer,
                    int length) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.II2CService");
                    data.writeString(name);
                    // Only the buffer length is sent, not its contents, because the service fills
                    // a new array of that size; -1 stands for no buffer.
                    if (buffer == null)
                        data.writeInt(-1);
                    else
                        data.writeInt(buffer.length);
                    data.writeInt(length);
                    this.mRemote.transact(II2CService.Stub.TRANSACTION_read,
                            data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // readByteArray copies the returned bytes into the caller's own array, which
                    // is how read delivers its data. It needs the returned length to equal
                    // buffer.length, which holds because the Stub sends back the array it sized
                    // from that length.
                    reply.readByteArray(buffer);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean write(String name,
                    byte[] buffer, int offset, int length)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.II2CService");
                    data.writeString(name);
                    // writeByteArray sends the whole array with a length prefix, even when offset
                    // and length select only part of it.
                    data.writeByteArray(buffer);
                    data.writeInt(offset);
                    data.writeInt(length);
                    this.mRemote.transact(II2CService.Stub.TRANSACTION_write,
                            data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setSlaveAddress(String name, int address)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.II2CService");
                    data.writeString(name);
                    data.writeInt(address);
                    this.mRemote.transact(
                            II2CService.Stub.TRANSACTION_setSlaveAddress, data,
                            reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ParcelFileDescriptor getParcelFileDescriptor(String name)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.II2CService");
                    data.writeString(name);
                    this.mRemote
                            .transact(II2CService.Stub.TRANSACTION_getParcelFileDescriptor,
                                    data, reply, 0);
                    reply.readException();
                    ParcelFileDescriptor fileDescriptor;
                    // This reads the marker written by onTransact: 0 means the service returned
                    // null and nothing follows, while nonzero means a descriptor is next in the
                    // reply.
                    if (reply.readInt() != 0)
                        fileDescriptor = ParcelFileDescriptor.CREATOR
                                .createFromParcel(reply);
                    else
                        fileDescriptor = null;
                    return fileDescriptor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
