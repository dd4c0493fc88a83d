/*
 * Declares a Binder interface for five GPIO operations (export, unexport, set direction, set value
 * and get value), together with its Stub and Proxy. Each operation takes int arguments and returns
 * one int. A client hands the service's IBinder to Stub.asInterface and gets back either the local
 * object or a Proxy. Each Proxy call packs the interface token and its ints into a Parcel and
 * sends it under that method's transaction code. On the service side, a Stub subclass implements
 * the methods, and onTransact unpacks the same layout, calls the method and writes the int back.
 */
package device.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Results pass through as plain ints; this code gives no value a meaning of its own.
 */
public interface IExternalGpioService extends IInterface {
    int ExternalGpioExport(int gpio) throws RemoteException;

    int ExternalGpioGetValue(int gpio) throws RemoteException;

    int ExternalGpioSetDirection(int gpio, int direction, int value)
            throws RemoteException;

    int ExternalGpioSetValue(int gpio, int value)
            throws RemoteException;

    int ExternalGpioUnexport(int gpio) throws RemoteException;

    /**
     * Extend this class on the service side and implement the five methods. The constructor
     * registers the object under the interface name so that asInterface can find it in the same
     * process.
     */
    public static abstract class Stub extends Binder
            implements IExternalGpioService {
        /**
         * Proxy writes this name as the interface token and onTransact checks it. Each method
         * spells the name out as a literal, so a rename has to change every copy on both sides.
         */
        private static final String DESCRIPTOR = "device.common.IExternalGpioService";
        /**
         * These codes must match the codes the service uses. GetValue is 5 even though it is
         * declared second, so renumbering in declaration order would route calls to the wrong
         * method.
         */
        static final int TRANSACTION_ExternalGpioExport = 1;
        static final int TRANSACTION_ExternalGpioGetValue = 5;
        static final int TRANSACTION_ExternalGpioSetDirection = 3;
        static final int TRANSACTION_ExternalGpioSetValue = 4;
        static final int TRANSACTION_ExternalGpioUnexport = 2;

        public Stub() {
            // attachInterface makes queryLocalInterface return this object for the name, so
            // callers in the same process skip Parcel marshalling entirely.
            attachInterface(this, "device.common.IExternalGpioService");
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder is local
         * and implements this interface, and otherwise a new Proxy that sends every call through
         * transact.
         */
        public static IExternalGpioService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iin = binder
                    .queryLocalInterface("device.common.IExternalGpioService");
            if ((iin != null)
                    && ((iin instanceof IExternalGpioService)))
                return (IExternalGpioService) iin;
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each branch checks the token, reads the arguments in the order Proxy wrote them, calls
         * the implementation, then writes a no-exception header followed by the int result. Codes
         * not listed go to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data,
                Parcel reply, int flags) throws RemoteException {
            int result;
            switch (code) {
            default:
                return super.onTransact(code, data, reply,
                        flags);
            // This returns the descriptor without checking an interface token.
            case INTERFACE_TRANSACTION:
                reply.writeString("device.common.IExternalGpioService");
                return true;
            case TRANSACTION_ExternalGpioExport:
                // enforceInterface throws SecurityException when the token names a different
                // interface, so a Parcel meant for another service is rejected before any argument
                // is read.
                data.enforceInterface("device.common.IExternalGpioService");
                result = ExternalGpioExport(data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case TRANSACTION_ExternalGpioUnexport:
                data.enforceInterface("device.common.IExternalGpioService");
                result = ExternalGpioUnexport(data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case TRANSACTION_ExternalGpioSetDirection:
                data.enforceInterface("device.common.IExternalGpioService");
                // The three ints are read as gpio, direction, value, which is the order
                // Proxy.ExternalGpioSetDirection writes them. Changing either side alone would
                // hand the value to the wrong parameter.
                result = ExternalGpioSetDirection(data.readInt(),
                        data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case TRANSACTION_ExternalGpioSetValue:
                data.enforceInterface("device.common.IExternalGpioService");
                result = ExternalGpioSetValue(data.readInt(),
                        data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            // This case has no body and leaves the switch. Every other branch returns, so the code
            // below runs only for ExternalGpioGetValue.
            case TRANSACTION_ExternalGpioGetValue:
            }
            data.enforceInterface("device.common.IExternalGpioService");
            // The pin number is the only argument; the reply has the same layout as the other
            // branches.
            result = ExternalGpioGetValue(data.readInt());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        /**
         * Client-side implementation for a service in another process. Its only state is the
         * remote binder, which it forwards to.
         */
        private static class Proxy
                implements IExternalGpioService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Every Proxy method follows the same steps: obtain two Parcels, write the token and
             * the arguments, and transact with flags 0 so the call waits for the reply. It then
             * rethrows any exception the service reported, reads the int, and recycles both
             * Parcels in finally even if transact or readException throws.
             */
            public int ExternalGpioExport(int gpio) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.IExternalGpioService");
                    data.writeInt(gpio);
                    this.mRemote.transact(IExternalGpioService.Stub.TRANSACTION_ExternalGpioExport,
                            data, reply, 0);
                    // This must come before readInt because the reply starts with the header that
                    // writeNoException wrote.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "device.common.IExternalGpioService";
            }

            public int ExternalGpioUnexport(int gpio) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.IExternalGpioService");
                    data.writeInt(gpio);
                    this.mRemote.transact(IExternalGpioService.Stub.TRANSACTION_ExternalGpioUnexport,
                            data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int ExternalGpioSetDirection(int gpio, int direction,
                    int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.IExternalGpioService");
                    // Written in the order the Stub reads them: gpio, direction, value.
                    data.writeInt(gpio);
                    data.writeInt(direction);
                    data.writeInt(value);
                    this.mRemote.transact(IExternalGpioService.Stub.TRANSACTION_ExternalGpioSetDirection,
                            data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int ExternalGpioSetValue(int gpio, int value)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.IExternalGpioService");
                    data.writeInt(gpio);
                    data.writeInt(value);
                    this.mRemote.transact(IExternalGpioService.Stub.TRANSACTION_ExternalGpioSetValue,
                            data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * This sends code 5, which the Stub handles after leaving its switch.
             */
            public int ExternalGpioGetValue(int gpio) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("device.common.IExternalGpioService");
                    data.writeInt(gpio);
                    this.mRemote.transact(IExternalGpioService.Stub.TRANSACTION_ExternalGpioGetValue,
                            data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
