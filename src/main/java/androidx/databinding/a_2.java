package androidx.databinding;

/** The project's own outlined string concatenation (R8 put it here). */
public final class a_2 {
    public static String a(String text, Object value) {
        return text + value;
    }
}
