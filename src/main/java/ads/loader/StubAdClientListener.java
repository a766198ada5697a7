package ads.loader;

/**
 * Listener whose methods all do nothing; w always returns null.
 */
public final class StubAdClientListener extends e4.x0_2 {
    @Override
    public final void J2(c4.a_2 wrapper) {
    }

    @Override
    public final synchronized void Q3(c4.a_2 wrapper) {
    }

    @Override
    public final void Q0(String str, c4.a_2 wrapper) {
    }

    @Override
    public final c4.a_2 w(String str) {
        return null;
    }

    @Override
    public final void l1(c4.a_2 wrapper) {
    }

    @Override
    public final void p3(c4.a_2 wrapper) {
    }

    @Override
    public final void k4(c4.a_2 wrapper, int i) {
    }

    @Override
    public final void g() {
    }


    @Override
    public final void I3(e4.r0_2 value) {
    }
}
