/*
 * Answers each loader call with a no-op or a fixed null, false or empty Bundle, except J3 and m4.
 * J3, given a zzl request, passes a message to t7_2.d, posts a FailedLoadNotifier through n7_2.b
 * and returns false. m4 stores the AdListener that the notifier later reads through getAdListener.
 */
package ads.loader;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzdu;
import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.dynamic.IObjectWrapper;

import ads.loader.a1_2;
import ads.loader.b0_2;
import ads.loader.b1_2;
import ads.loader.d0_2;
import ads.loader.g0_2;
import ads.loader.k_2;
import ads.loader.v_2;
import ads.loader.y0_2;
import ads.loader.y_2;
import e4.g6_2;
import e4.n7_2;
import e4.t7_2;
import e4.v5_2;
import e4.y5_2;

public final class FallbackAdLoader extends v_2 {


    /**
     * Set only by m4 and read by FailedLoadNotifier. It stays null until m4 runs; until then the
     * failure notice is dropped.
     */
    private AdListener adListener;


    /**
     * Static accessor so that FailedLoadNotifier, in the same package, can read the private field.
     */
    static AdListener getAdListener(FallbackAdLoader adLoader) {
        return adLoader.adListener;
    }


    @Override
    public final void D() {
    }


    @Override
    public final void D1(zzdu value) {

    }


    @Override
    public final void D3(zzl adRequest, AdLoadCallback callback) {
    }


    @Override
    public final String J() {
        return null;
    }


    @Override
    public final boolean J3(zzl adRequest) {
        t7_2.d("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The listener is not called here. A FailedLoadNotifier goes to n7_2.b.post, and when it
        // runs it reads whatever listener m4 has set by then.
        n7_2.b.post(new FailedLoadNotifier(this));
        return false;
    }


    @Override
    public final void N2(String str) {
    }


    @Override
    public final boolean P3() {
        return false;
    }


    @Override
    public final void R1(e4.g_2 value) {
    }


    @Override
    public final void S() {
    }


    @Override
    public final void S1(zzq lightweightAdSizes) {
    }


    @Override
    public final void T0(g6_2 value) {
    }


    @Override
    public final void U1(b0_2 value) {
    }


    @Override
    public final boolean V2() {
        return false;
    }


    @Override
    public final void X1() {
    }


    @Override
    public final void X3(k_2 value) {
    }


    @Override
    public final zzq c() {
        return null;
    }


    /**
     * d returns null even after m4 has set a listener; the stored listener is reachable only
     * through getAdListener.
     */
    @Override
    public final AdListener d() {
        return null;
    }


    @Override
    public final void f0(zzfl value) {
    }


    @Override
    public final void g2(v5_2 value) {
    }


    @Override
    public final a1_2 h() {
        return null;
    }


    @Override
    public final b1_2 i() {
        return null;
    }


    @Override
    public final void i3(y5_2 value, String str) {
    }


    @Override
    public final Bundle j() {
        // Each call returns a fresh empty Bundle, so callers never share one or receive null.
        return new Bundle();
    }


    @Override
    public final IObjectWrapper k() {
        return null;
    }


    @Override
    public final void l4(boolean z) {
    }


    @Override
    public final b0_2 m() {
        return null;
    }


    @Override
    public final void m4(AdListener adListener) {
        this.adListener = adListener;
    }


    @Override
    public final void o1(zzw value) {
    }


    @Override
    public final void o4(IObjectWrapper wrapper) {
    }


    @Override
    public final void r3(g0_2 value) {
    }


    @Override
    public final String t() {
        return null;
    }


    @Override
    public final void t0(String str) {
    }


    @Override
    public final void t2(boolean z) {
    }


    @Override
    public final String u() {
        return null;
    }


    @Override
    public final void u1() {
    }


    @Override
    public final void v0(d0_2 correlator) {
    }


    @Override
    public final void w2(y_2 value) {
    }


    @Override
    public final void x() {
    }


    @Override
    public final void y2(e4.a0_2 value) {
    }


    @Override
    public final void z2(y0_2 value) {
    }
}
