/*
 * Declares an ad loader: a plain or retried load of a zzl request, a loading flag, and queries for
 * the adapter name and version.
 */
package ads.loader;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzl;

public interface AdLoader extends IInterface {

    String getAdapterClassName();

    String getAdapterVersion();

    boolean isLoading();

    void loadAd(zzl adRequest);

    void loadAdWithRetry(zzl adRequest, int maxRetries);

}
