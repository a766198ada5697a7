/*
 * Declares the ad lifecycle callbacks a listener receives, with failures arriving either as a bare
 * int code or as a zze. Every method may throw RemoteException, which FailedLoadNotifier catches
 * around onAdFailedToLoad.
 */
package ads.loader;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface AdListener extends IInterface {

    void onAdClicked() throws RemoteException;

    void onAdClosed() throws RemoteException;

    void onAdFailedToLoad(int errorCode) throws RemoteException;

    void onAdFailedToLoadWithError(zze error) throws RemoteException;

    void onAdImpression() throws RemoteException;

    void onAdLeftApplication() throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdOpened() throws RemoteException;

}
