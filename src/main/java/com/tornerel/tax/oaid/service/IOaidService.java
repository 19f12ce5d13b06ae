/*
 * Defines a two-call Binder interface for reading an ID string and a limit flag from another
 * process. OaidServiceStub.asInterface returns the local object when the binder lives in this
 * process. Otherwise it wraps the binder in Proxy, which writes each call into a Parcel, sends it
 * with transact and reads the typed reply back.
 */
package com.tornerel.tax.oaid.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tornerel.tax.StringCipher.Decryptor;

public interface IOaidService extends IInterface {
    abstract class OaidServiceStub extends Binder implements IOaidService {
        /**
         * Key passed to queryLocalInterface; a binder registered under this descriptor in the same
         * process is returned directly, skipping Parcel marshalling.
         */
        public static final String DESCRIPTOR = Decryptor.decrypt(new byte[]{}, new byte[]{});

        public static IOaidService asInterface(IBinder binder) {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IOaidService) {
                return (IOaidService) localInterface;
            }
            // Any binder without a matching local interface is treated as remote and every call
            // goes through transact.
            return new Proxy(binder);
        }

        public static class Proxy implements IOaidService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                // Both Parcels come from the shared pool and must be recycled exactly once, which
                // the finally block below ensures.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    // The interface token is written before any arguments so the receiving side
                    // can check the call targets its interface; transaction code 1 selects this
                    // method there.
                    data.writeInterfaceToken(Decryptor.decrypt(new byte[]{}, new byte[]{68, -104}));
                    remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the remote side wrote ahead of the
                    // result, so readString only runs after a successful call.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isOaidTrackLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(Decryptor.decrypt(new byte[]{101, -71, 107, -8, 115, -71, 98, -65, 117, -8, 105, -90, 99, -72, 98, -77, 112, -65, 101, -77, 40, -73, 111, -78, 106, -8, 73, -90, 99, -72, 66, -77, 112, -65, 101, -77, 79, -78, 99, -72, 114, -65, 96, -65, 99, -92, 85, -77, 116, -96, 111, -75, 99}, new byte[]{6, -42}));
                    // Transaction code 2 selects the limit-flag method; the codes must match the
                    // numbering on the serving side.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The flag travels as an int and any non-zero value means true, e.g. 1 gives
                    // true and 0 gives false.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;
}
