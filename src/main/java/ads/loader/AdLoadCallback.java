/*
 * Declares the two outcomes of an ad load: success, or failure carrying a zze error.
 */
package ads.loader;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface AdLoadCallback extends IInterface {

    void onAdFailedToLoad(zze maybeError);


    void onAdLoaded();

}
