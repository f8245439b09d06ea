package dd;

/** Whether an app-open ad is on screen (set by MaxAppOpenAdSplash). */
public final class AppOpenState {
    public static boolean isShowing;

    private AppOpenState() {
    }
}
