/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package i3;

/** Wraps one object to hand it across. */
public final class b_2<T> {
    public final T a;

    public b_2(T a) {
        this.a = a;
    }
}
