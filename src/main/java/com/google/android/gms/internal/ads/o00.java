/*
 * Runs the two c steps of d at most once, guarded by lock j and flag l.
 */
package com.google.android.gms.internal.ads;

public final class o00 extends tb0 {
    public boolean l;
    public final Object j = new Object();
    public final r00 k;

    public o00(r00 k) {
        super(0);
        this.k = k;
    }

    public final void d() {
        synchronized (this.j) {
            if (this.l) {
                return;
            }
            // Set before the c calls, so a reentrant d from them returns early.
            this.l = true;
            c(new lq0(), new z7());
            c(new zm0(1, this), new n00(this));
        }
    }
}
