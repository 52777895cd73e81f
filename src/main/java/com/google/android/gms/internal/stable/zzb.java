/*
 * Base Binder stub that registers itself under a descriptor and checks that descriptor on each
 * user-range transaction. Any transaction not already handled goes to a(), which returns false
 * here, so a subclass must override it to decode the parcels.
 */
package com.google.android.gms.internal.stable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzb extends Binder implements IInterface {
    private static b_2 a = null;

    /**
     * attachInterface makes queryLocalInterface return this object for the same descriptor, so
     * callers in the same process skip parceling.
     */
    protected zzb(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean a(int code, Parcel parcel, Parcel parcel2) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean ret;
        // codes above the user range are handled by Binder itself
        if (code > 0xffffff) {
            ret = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
            ret = false;
        }

        if (ret) {
            return true;
        }

        // User-range codes always reach a(); system codes reach it only when Binder's own handling
        // returned false.
        return a(code, data, reply);
    }
}
