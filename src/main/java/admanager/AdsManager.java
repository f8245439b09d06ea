package admanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.galrifen.phoneswitch.R;

import ads.AdBannerLoader;
import ads.BannerAdCallback;
import ads.InterstitialAdCallback;
import adoptions.BannerOptions;
import engine.app.inapp.BillingListActivity;
import engine.app.ui.AboutUsActivity;

/**
 * The larger ad slots (AppLovin MAX rectangle): a rectangle banner that can be kept loaded for the
 * next screen ({@link #cachedRectangleBanner}) and the medium, large and top slots of the end
 * screen. Callers check premium, network and launch count first. Also the dashboard's
 * ({@code manager.AdsManager}) full-screen ad, remove-ads offer and about screen.
 */
public final class AdsManager {
    private static AdsManager instance;

    /** The rectangle slot of the current screen. */
    public LinearLayout rectangleBannerLayout;
    /** A rectangle banner loaded ahead, shown by the next screen that asks. */
    public View cachedRectangleBanner;

    private AdsManager() {
    }

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Gives {@code activity} a fresh rectangle slot. With {@code cachedFollows} the cached banner
     * goes into it; otherwise a new rectangle banner loads into it.
     */
    public void loadRectangleBanner(Activity activity, boolean cachedFollows) {
        rectangleBannerLayout = new LinearLayout(activity);
        if (!cachedFollows) {
            rectangleBannerLayout.addView(rectangle(activity));
        }
    }

    public int getDimensionPixels(int dimenRes, Context context) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** Loads a rectangle ad into the medium slot's {@code native_small_admob} container. */
    public void loadNativeMedium(Activity activity, BannerOptions options, View slot) {
        ViewGroup container = slot.findViewById(R.id.native_small_admob);
        if (container != null) {
            container.addView(rectangle(activity));
        }
    }

    public View getNativeLargeView(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(rectangle(activity));
        return layout;
    }

    public View getTopBannerView(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        AdBannerLoader.loadBanner(activity, layout, new BannerAdCallback() {
        });
        return layout;
    }

    /** A full-screen ad (none for premium users or without a network). */
    public void showAds(Activity activity) {
        AdBannerLoader.showInterstitial(activity, false, new InterstitialAdCallback() {
        });
    }

    /** The same as {@link #showAds}, under the name the home screen calls. */
    public void showFullAds(Activity activity) {
        showAds(activity);
    }

    /** Leaves the app from the home ({@code anchor}: the home's root view). */
    public void exitApp(View anchor, Activity activity) {
        activity.finishAffinity();
    }

    /** The remove-ads offer: the subscription screen. */
    public void showRemoveAds(Activity activity) {
        activity.startActivity(new Intent(activity, BillingListActivity.class));
    }

    /** The about screen of the app {@code packageName} (this app). */
    public void start(Activity activity, String packageName) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    private static View rectangle(Activity activity) {
        MaxAdView view = new MaxAdView(activity.getString(R.string.max_mrec_unit_id), MaxAdFormat.MREC, activity);
        view.loadAd();
        return view;
    }
}
