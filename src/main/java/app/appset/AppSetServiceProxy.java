/*
 * Wraps an IBinder for the app set service. Each request parcel starts with the interface token,
 * and sending it makes one blocking call that recycles both parcels.
 */
package app.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class AppSetServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected AppSetServiceProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        // The descriptor is always the IAppSetService name, whatever string is passed in.
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    protected final void transact(int code, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                // The binder always gets code 1 and flags 0, so the call waits for the reply.
                // readException rethrows any exception that the remote side wrote into the reply.
                this.binder.transact(1, parcel, obtain, 0);
                obtain.readException();
            } finally {
                // Both parcels are recycled even when the call throws, so a caller must not use
                // the request parcel after transact.
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            // The catch rethrows RemoteException and other checked exceptions without wrapping
            // them or declaring them.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
