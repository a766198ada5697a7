/*
 * Runnable that FallbackAdLoader.J3 posts to report a failed load. When the loader's AdListener is
 * set, it calls onAdFailedToLoad(1); a RemoteException goes to t7_2.h instead of escaping run().
 */
package ads.loader;

import android.os.RemoteException;

import e4.t7_2;

final class FailedLoadNotifier implements Runnable {
    final FallbackAdLoader adLoader;

    FailedLoadNotifier(FallbackAdLoader fallbackAdLoader) {
        this.adLoader = fallbackAdLoader;
    }

    @Override
    public final void run() {
        if (FallbackAdLoader.getAdListener(this.adLoader) != null) {
            try {
                FallbackAdLoader.getAdListener(this.adLoader).onAdFailedToLoad(1);
            } catch (RemoteException e) {
                t7_2.h("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
