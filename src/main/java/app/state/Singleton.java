/*
 * Holds a mutable public static INSTANCE field that starts null.
 */
package app.state;

public class Singleton {
    public static Singleton INSTANCE;
}
