/*
 * Every override here does nothing, and w returns null for any string. Q3 is synchronized despite
 * its empty body, so calls to it still take this object's monitor.
 */
package ads.loader;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class StubAdClientListener extends e4.x0_2 {
    @Override
    public final void J2(IObjectWrapper wrapper) {
    }

    @Override
    public final synchronized void Q3(IObjectWrapper wrapper) {
    }

    @Override
    public final void Q0(String str, IObjectWrapper wrapper) {
    }

    @Override
    public final IObjectWrapper w(String str) {
        return null;
    }

    @Override
    public final void l1(IObjectWrapper wrapper) {
    }

    @Override
    public final void p3(IObjectWrapper wrapper) {
    }

    @Override
    public final void k4(IObjectWrapper wrapper, int i) {
    }

    @Override
    public final void g() {
    }


    @Override
    public final void I3(e4.r0_2 value) {
    }
}
