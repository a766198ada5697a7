/*
 * Reads the response id once, in the constructor, and keeps it. toString returns that cached id,
 * which is null when the remote call threw or returned null.
 */
package ads.loader;

import android.os.RemoteException;

import e4.t7_2;

public final class ResponseInfoHolder {

    private final ResponseInfo responseInfo;
    private final String responseId;

    public ResponseInfoHolder(ResponseInfo iResponseInfo) {
        String id;
        this.responseInfo = iResponseInfo;
        try {
            id = iResponseInfo.getResponseId();
        } catch (RemoteException e) {
            t7_2.e("", e);
            id = null;
        }
        this.responseId = id;

    }


    @Override
    public final String toString() {
        return this.responseId;
    }
}
