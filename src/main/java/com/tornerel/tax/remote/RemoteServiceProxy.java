/*
 * Client-side proxy that makes two synchronous binder calls to a remote service through the
 * IBinder given to the constructor. Each call builds the interface descriptor with
 * Decryptor.decrypt from a byte array and a two-byte key, writes it as the interface token,
 * transacts with a fixed code, rethrows any exception the remote side reported, and then reads the
 * reply. Code 1 sends no arguments and returns a string. Code 2 sends a boolean as an int and
 * returns a boolean. Both calls recycle their parcels in finally.
 */
package com.tornerel.tax.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tornerel.tax.StringCipher.Decryptor;

public final class RemoteServiceProxy implements IInterface {
    /**
     * Public and mutable; both calls reach it through asBinder, so reassigning it sends every
     * later call to the new binder.
     */
    public IBinder binder;

    public RemoteServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * Sends code 1 with only the interface token and returns the first string in the reply, which
     * is null if the service wrote a null string; a RemoteException from transact or readException
     * propagates to the caller.
     */
    public String getIdentifier() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        // interface descriptor, stored encrypted
        byte[] obfuscatedDescriptor = {
                (byte) 0xc7, (byte) 0x4, (byte) 0xc9, (byte) 0x45,
                (byte) 0xc3, (byte) 0x4, (byte) 0xcb, (byte) 0xc,
                (byte) 0xc8, (byte) 0xe, (byte) 0x8a, (byte) 0xa,
                (byte) 0xca, (byte) 0xf, (byte) 0xd6, (byte) 0x4,
                (byte) 0xcd, (byte) 0xf, (byte) 0x8a, (byte) 0xc,
                (byte) 0xc9, (byte) 0x18, (byte) 0x8a, (byte) 0xa,
                (byte) 0xc0, (byte) 0x18, (byte) 0x8a, (byte) 0x2,
                (byte) 0xc0, (byte) 0xe, (byte) 0xca, (byte) 0x1f,
                (byte) 0xcd, (byte) 0xd, (byte) 0xcd, (byte) 0xe,
                (byte) 0xd6, (byte) 0x45, (byte) 0xcd, (byte) 0x5,
                (byte) 0xd0, (byte) 0xe, (byte) 0xd6, (byte) 0x5,
                (byte) 0xc5, (byte) 0x7, (byte) 0x8a, (byte) 0x22,
                (byte) 0xe5, (byte) 0xf, (byte) 0xd2, (byte) 0xe,
                (byte) 0xd6, (byte) 0x1f, (byte) 0xcd, (byte) 0x18,
                (byte) 0xcd, (byte) 0x5, (byte) 0xc3, (byte) 0x22,
                (byte) 0xc0, (byte) 0x38, (byte) 0xc1, (byte) 0x19,
                (byte) 0xd2, (byte) 0x2, (byte) 0xc7, (byte) 0xe
        };

        // Decryptor.decrypt turns this key and the bytes above into the descriptor on every call;
        // nothing is cached between calls.
        byte[] obfuscationKey = {
                (byte) 0xa4,
                (byte) 0x6b
        };

        // Decryption sits inside try, so the parcels obtained above are still recycled if it
        // throws.
        try {
            String DESCRIPTOR =
                    Decryptor.decrypt(obfuscatedDescriptor , obfuscationKey);


            data.writeInterfaceToken(DESCRIPTOR);

            // Flags 0 make this a blocking call that returns once the reply parcel is filled; the
            // boolean result of transact is ignored.
            this.asBinder().transact(1, data, reply, 0);
            // Must run before the payload is read: a reply carrying an exception is rethrown here
            // instead of being misread as a string.
            reply.readException();
            return reply.readString();
        } finally {
            // Runs on both the success and the exception path; neither parcel may be touched after
            // it is recycled.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends code 2 with the flag after the token and returns true when the reply int is nonzero;
     * result stays false only on paths that throw, so the false default is never returned.
     */
    public boolean setFlag(boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;

        // interface descriptor, stored encrypted
        byte[] obfuscatedDescriptor = {
                (byte) 0x7d, (byte) 0xa0,
                (byte) 0x73, (byte) 0xe1,
                (byte) 0x79, (byte) 0xa0,
                (byte) 0x71, (byte) 0xa8,
                (byte) 0x72, (byte) 0xaa,
                (byte) 0x30, (byte) 0xae,
                (byte) 0x70, (byte) 0xab,
                (byte) 0x6c, (byte) 0xa0,
                (byte) 0x77, (byte) 0xab,
                (byte) 0x30, (byte) 0xa8,
                (byte) 0x73, (byte) 0xbc,
                (byte) 0x30, (byte) 0xae,
                (byte) 0x7a, (byte) 0xbc,
                (byte) 0x30, (byte) 0xa6,
                (byte) 0x7a, (byte) 0xaa,
                (byte) 0x70, (byte) 0xbb,
                (byte) 0x77, (byte) 0xa9,
                (byte) 0x77, (byte) 0xaa,
                (byte) 0x6c, (byte) 0xe1,
                (byte) 0x77, (byte) 0xa1,
                (byte) 0x6a, (byte) 0xaa,
                (byte) 0x6c, (byte) 0xa1,
                (byte) 0x7f, (byte) 0xa3,
                (byte) 0x30, (byte) 0x86,
                (byte) 0x5f, (byte) 0xab,
                (byte) 0x68, (byte) 0xaa,
                (byte) 0x6c, (byte) 0xbb,
                (byte) 0x77, (byte) 0xbc,
                (byte) 0x77, (byte) 0xa1,
                (byte) 0x79, (byte) 0x86,
                (byte) 0x7a, (byte) 0x9c,
                (byte) 0x7b, (byte) 0xbd,
                (byte) 0x68, (byte) 0xa6,
                (byte) 0x7d, (byte) 0xaa
        };

        // A different key and byte array from getIdentifier, decrypted the same way for each call.
        byte[] obfuscationKey = {
                (byte) 0x1e,
                (byte) 0xcf
        };

        try {
            String DESCRIPTOR = Decryptor.decrypt(obfuscatedDescriptor, obfuscationKey);

            data.writeInterfaceToken(DESCRIPTOR);
            // The boolean travels as an int: true becomes 1 and false becomes 0.
            data.writeInt(flag ? 1 : 0);
            this.asBinder().transact(2, data, reply, 0);
            reply.readException();
            // Any nonzero value counts as true, so a reply of 1 or of 5 gives true, and 0 gives
            // false.
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
