package androidx.activity.result;

/** The clock the home screen's transfer quota reads (the app's own class in this package). */
public final class c_2 {
    private c_2() {
    }

    /** Now, in milliseconds since the epoch. */
    public static long a() {
        return System.currentTimeMillis();
    }
}
