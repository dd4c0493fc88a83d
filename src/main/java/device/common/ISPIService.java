/*
 * Declares a Binder interface for named SPI devices, together with its Stub and Proxy. Its calls
 * open a device with a mode, close it, read into and write from byte arrays, and fetch a
 * ParcelFileDescriptor. Clients pass the service binder to Stub.asInterface and get the local
 * object or a Proxy that packs each call under the ISPIService token. A Stub subclass implements
 * the methods in the service, and onTransact unpacks the arguments in the order the Proxy wrote
 * them and replies. The Parcel layouts match II2CService, but without a slave-address call and
 * with different codes.
 */
package device.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Booleans cross as 1 or 0, and the void method close replies with only a no-exception header.
 */
public interface ISPIService extends IInterface {
    void close(String name) throws RemoteException;

    ParcelFileDescriptor getParcelFileDescriptor(String name)
            throws RemoteException;

    boolean open(String name, int mode) throws RemoteException;

    int read(String name, byte[] buffer, int length)
            throws RemoteException;

    boolean write(String name, byte[] buffer, int offset,
            int length) throws RemoteException;

    /**
     * Service-side base class: implement the five methods, and the constructor registers the
     * object so that same-process callers get it directly from asInterface.
     */
    public static abstract class Stub extends Binder
            implements ISPIService {
        private static final String DESCRIPTOR = "device.common.ISPIService";
        /**
         * These codes must match the codes the service uses. getParcelFileDescriptor is 5 here, not
         * 6 as in II2CService.
         */
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_getParcelFileDescriptor = 5;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_read = 3;
        static final int TRANSACTION_write = 4;

        public Stub() {
            attachInterface(this, "device.common.ISPIService");
        }

        /**
         * Returns null for a null binder, the registered local object if there is one, and
         * otherwise a new Proxy over the binder.
         */
        public static ISPIService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iin = binder
                    .queryLocalInterface("device.common.ISPIService");
            if ((iin != null)
                    && ((iin instanceof ISPIService)))
                return (ISPIService) iin;
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Every branch enforces the token, so a request carrying another interface's name throws
         * SecurityException before its arguments are read. Codes not listed fall back to
         * Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data,
                Parcel reply, int flags) throws RemoteException {
            String name;
            byte[] buffer;
            int result;
            int mode;
            switch (code) {
            default:
                return super.onTransact(code, data, reply,
                        flags);
            // This returns the descriptor without checking an interface token.
            case INTERFACE_TRANSACTION:
                reply.writeString("device.common.ISPIService");
                return true;
            case TRANSACTION_open:
                data.enforceInterface("device.common.ISPIService");
                name = data.readString();
                mode = data.readInt();
                // Sent as 1 or 0; Proxy.open treats any nonzero int as true.
                result = open(name, mode) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case TRANSACTION_close:
                data.enforceInterface("device.common.ISPIService");
                name = data.readString();
                close(name);
                reply.writeNoException();
                return true;
            case TRANSACTION_read:
                data.enforceInterface("device.common.ISPIService");
                name = data.readString();
                // The caller's buffer length, or -1 for a null buffer. A new array of that size is
                // created for the implementation, because only the length was sent.
                int size = data.readInt();
                if (size < 0)
                    buffer = null;
                else
                    buffer = new byte[size];
                // The requested length is passed on unchanged, so a 32-byte buffer with length 4
                // reaches read as new byte[32] and 4.
                result = read(name, buffer, data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                // The filled array goes back after the result, in the order the Proxy reads them.
                reply.writeByteArray(buffer);
                return true;
            case TRANSACTION_write:
                data.enforceInterface("device.common.ISPIService");
                name = data.readString();
                // A -1 length prefix yields null. Otherwise the whole array arrives, and offset
                // and length are only passed to the implementation.
                buffer = data.createByteArray();
                int offset = data.readInt();
                int length = data.readInt();
                boolean written = write(name, buffer, offset, length);
                reply.writeNoException();
                reply.writeInt((written ? 1 : 0));
                return true;
            // This case has no body and leaves the switch. Every other branch returns, so the code
            // below runs only for getParcelFileDescriptor.
            case TRANSACTION_getParcelFileDescriptor:
            }
            data.enforceInterface("device.common.ISPIService");
            name = data.readString();
            ParcelFileDescriptor fileDescriptor = getParcelFileDescriptor(
                    name);
            reply.writeNoException();
            if (fileDescriptor != null) {
                reply.writeInt(1);
                // The marker 1 says a descriptor follows. Flag 1 is PARCELABLE_WRITE_RETURN_VALUE,
                // which lets ParcelFileDescriptor close the service's copy after writing it.
                fileDescriptor.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        /**
         * Proxy used for a remote service. Each method obtains two Parcels, writes the token and
         * arguments, transacts with flags 0 and waits, rethrows any reported exception, then reads
         * the result. It recycles both Parcels in finally.
         */
        private static class Proxy
                implements ISPIService {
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
                            .writeInterfaceToken("device.common.ISPIService");
                    data.writeString(name);
                    data.writeInt(mode);
                    this.mRemote.transact(
                            ISPIService.Stub.TRANSACTION_open, data, reply,
                            0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "device.common.ISPIService";
            }

            public void close(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.ISPIService");
                    data.writeString(name);
                    this.mRemote.transact(
                            ISPIService.Stub.TRANSACTION_close, data, reply,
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
                            .writeInterfaceToken("device.common.ISPIService");
                    data.writeString(name);
                    // Only the size travels; -1 marks a null buffer, and the service fills a fresh
                    // array of this size.
                    if (buffer == null)
                        data.writeInt(-1);
                    else
                        data.writeInt(buffer.length);
                    data.writeInt(length);
                    this.mRemote.transact(ISPIService.Stub.TRANSACTION_read,
                            data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // Copies the service's array into the caller's buffer in place; readByteArray
                    // requires the two lengths to match.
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
                            .writeInterfaceToken("device.common.ISPIService");
                    data.writeString(name);
                    // The whole array is sent with its length prefix, whatever part offset and
                    // length select.
                    data.writeByteArray(buffer);
                    data.writeInt(offset);
                    data.writeInt(length);
                    this.mRemote.transact(ISPIService.Stub.TRANSACTION_write,
                            data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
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
                            .writeInterfaceToken("device.common.ISPIService");
                    data.writeString(name);
                    this.mRemote
                            .transact(ISPIService.Stub.TRANSACTION_getParcelFileDescriptor,
                                    data, reply, 0);
                    reply.readException();
                    ParcelFileDescriptor fileDescriptor;
                    // 0 means the service returned null and no descriptor follows.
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
