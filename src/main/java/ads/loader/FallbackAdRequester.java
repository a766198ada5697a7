/*
 * Answers each request call with a no-op or a fixed value, except c2 and c3. Both route their y6_2
 * listener through notifyLoadFailure, which passes a message to t7_2.d and posts a
 * LoadFailureRunnable through n7_2.b. The listener therefore gets E(1) from that runnable rather
 * than from the calling method.
 */
package ads.loader;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.internal.ads.zzbwd;
import com.google.android.gms.dynamic.IObjectWrapper;

import ads.loader.a1_2;
import ads.loader.v0_2;
import ads.loader.y0_2;
import e4.n7_2;
import e4.o6_2;
import e4.q6_2;
import e4.t7_2;
import e4.u6_2;
import e4.y6_2;
import e4.z6_2;

public final class FallbackAdRequester extends q6_2 {


    @Override
    public final void A2(u6_2 callback) {
    }

    @Override
    public final void B(IObjectWrapper wrapper) {
    }

    @Override
    public final void L0(IObjectWrapper wrapper, boolean z) {
    }

    @Override
    public final void S2(v0_2 listener) {
    }

    @Override
    public final void Y2(y0_2 value) {
    }

    @Override
    public final String a() {
        return "";
    }

    @Override
    public final void c2(zzl adRequest, y6_2 listener) {
        // The zzl request is ignored; only the listener is used.
        notifyLoadFailure(listener);
    }

    @Override
    public final void c3(zzl adRequest, y6_2 listener) {
        notifyLoadFailure(listener);
    }

    @Override
    public final Bundle f() {
        return new Bundle();
    }

    @Override
    public final a1_2 g() {
        return null;
    }

    @Override
    public final o6_2 j() {
        return null;
    }

    @Override
    public final boolean n() {
        return false;
    }

    @Override
    public final void o0(zzbwd value) {
    }

    @Override
    public final void s4(z6_2 value) {
    }

    @Override
    public final void w0(boolean z) {
    }


    /**
     * Shared by c2 and c3 so both report failure the same way. A null listener is accepted here
     * and checked later in LoadFailureRunnable.run.
     */
    private static void notifyLoadFailure(y6_2 listener) {
        t7_2.d("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        n7_2.b.post(new LoadFailureRunnable(listener));
    }
}
