/*
 * Declares a binder interface exposing one value, the response id.
 */
package ads.loader;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResponseInfo extends IInterface {
    String getResponseId() throws RemoteException;
}
