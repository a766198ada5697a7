/*
 * Runnable that FallbackAdRequester posts so its y6_2 listener receives E(1). A null listener
 * makes run() do nothing, and a RemoteException goes to t7_2.i.
 */
package ads.loader;

import android.os.RemoteException;

import e4.t7_2;
import e4.y6_2;

public final class LoadFailureRunnable implements Runnable {

    public final y6_2 listener;

    public LoadFailureRunnable(y6_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        y6_2 listener = this.listener;
        if (listener != null) {
            try {
                listener.E(1);
            } catch (RemoteException e) {
                t7_2.i("#007 Could not call remote method.", e);
            }
        }
    }
}
