package settings;

/** Whether the start shows a full-screen ad before the home (free users with a network only). */
public final class AdSettings {
    public static boolean isFullAdEnabled = true;

    private AdSettings() {
    }
}
