package ad;

/** Result of an app-open ad for the splash (MaxAppOpenAdSplash). */
public interface AdCallback {
    void onAdLoadResult(boolean loaded);

    void onAdFinished();
}
