package ads;

/**
 * The full-screen ad step between screens (engine.TransLaunchFullAdsActivity): a screen that
 * opens the home after it tags the start with {@link #extraKey} = {@link #extraValue}.
 */
public final class FullAdsManager {
    private static final FullAdsManager INSTANCE = new FullAdsManager();

    /** The extra that names the kind of full-screen ad step, and the one of the app's start. */
    public final String extraKey = "full_ads_type";
    public final String extraValue = "Launch";

    private FullAdsManager() {
    }

    public static FullAdsManager getInstance() {
        return INSTANCE;
    }
}
