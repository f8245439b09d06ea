/*
 * A subscription paywall screen. When created, it asks BillingManager for three subscription
 * products, plays a looping background video, and shows any cached prices. BillingManager answers
 * through the BillingListener callbacks. Fetched details overwrite the price labels. Updated
 * purchases are matched against BillingData.instance.products by type, and each matching type is
 * recorded in PurchasePrefs, copied into the AppConstants statics, and announced with a dialog. A
 * reset clears every type. Plan selection and the subscribe action are handled by separate
 * listener classes, which receive this activity and use its public views and fields.
 */
package engine.app.inapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.calldorado.ui.settings.UpgradedHomeClickListener;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import actions.IndexedClickListener;

import analytics.EventLogger;

import billing.BillingManager;
import billing.CodecSelector;
import billing.MonthlyCardListener;
import billing.PurchasePrefs;
import billing.QuarterlyCardListener;
import billing.YearlyCardListener;

import xc.AppConstants;
import billingdata.BillingData;
import billingdata.BillingProduct;

import callbacks.BillingListener;


import pricing.PriceCache;

public class BillingListActivity extends Activity implements View.OnClickListener, BillingListener {

    public static final int DEFAULT_MODE = 0;
    public BillingManager billingManager;
    public ArrayList<BillingProduct> products;
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public Button restoreButton;
    public TextView termsText;
    public TextView privacyText;
    public TextView closeButton;
    public CardView yearlyCard;
    public CardView monthlyCard;
    public CardView quarterlyCard;
    public Button subscribeButton;
    public TextView monthlyPrice;
    public TextView quarterlyPrice;
    public TextView yearlyPrice;
    public ImageView monthlyCheck;
    public ImageView yearlyCheck;
    public ImageView quarterlyCheck;
    public TextView cancelNote;
    public LinearLayout yearlyRow, quarterlyRow, monthlyRow;
    /**
     * The plan assumed at start. The price fetch callback always builds the cancel note for this
     * plan.
     */
    public String selectedPlan = "monthly";
    public EventLogger eventLogger;
    public PurchasePrefs purchaseStore;
    /**
     * Bold plan name shown in the upgrade dialog text.
     */
    public String upgradedPlan = "Premium";

    @Override
    public final void onProductDetailsFetched(ArrayList purchases) {

        // The list is untyped, and every element is cast to ProductDetails. Each item must be a
        // subscription with at least one offer and at least one pricing phase, or the price lookup
        // below fails.
        Iterator iterator = purchases.iterator();

        while (iterator.hasNext()) {
            ProductDetails skuDetails = (ProductDetails) iterator.next();
            // price of the last pricing phase of the last subscription offer
            String lastPrice = skuDetails.getSubscriptionOfferDetails().get((skuDetails.getSubscriptionOfferDetails().size() - 1)).getPricingPhases().getPricingPhaseList().get(skuDetails.getSubscriptionOfferDetails().get((skuDetails.getSubscriptionOfferDetails().size() - 1)).getPricingPhases().getPricingPhaseList().size() - 1).getFormattedPrice();
            String pId = skuDetails.getProductId();
            Log.e("onDetailFetch", ">" + pId);
            // Matching is by substring and is tried in this order. An ID containing
            // "com.proapp.monthly" only fills the monthly label, and an ID matching none of the
            // three leaves every label unchanged.
            if (pId.contains("com.proapp.monthly"))
                monthlyPrice.setText(lastPrice + "/MONTH");
            else if (pId.contains("com.pro.yearly"))
                yearlyPrice.setText(lastPrice + "/YEAR");
            else if (pId.contains("com.pro.quarterly"))
                quarterlyPrice.setText(lastPrice + "/QUARTERLY");
        }

        // Runs after every label is set, so the note shows the freshly fetched monthly text, for
        // example "<price>/MONTH CANCEL ANYTIME".
        updateCancelNote("monthly");
    }

    @Override
    public final void onPurchasesUpdated(ArrayList<Purchase> arrayList) {
        // Every purchase is compared against every configured product. If one purchase lists the
        // IDs of two configured products, both flags are set and the dialog is shown twice.
        Iterator purchaseIterator = arrayList.iterator();

        while (purchaseIterator.hasNext()) {
            Purchase skuDetails = (Purchase) purchaseIterator.next();
            List<String> p_id = skuDetails.getProducts();
            Iterator productIterator = BillingData.instance.products.iterator();
            while (productIterator.hasNext()) {
                BillingProduct product = (BillingProduct) productIterator.next();
                boolean isInList;

                switch (product.type) {
                    case "weekly":
                        // Each case writes its flag to PurchasePrefs first and then reads it back,
                        // so the static in AppConstants always mirrors the stored value.
                        isInList = p_id.contains(product.productId);
                        if (isInList) {
                            purchaseStore.setWeekly(true);
                            AppConstants.isWeekly = purchaseStore.isWeekly();
                            showUpgradeDialog();
                            // This continue only moves on to the next configured product. Nothing
                            // follows the switch in the inner loop, so it acts like break.
                            continue;
                        }
                        break;
                    case "monthly":
                        isInList = p_id.contains(product.productId);
                        if (isInList) {
                            purchaseStore.setMonthly(true);
                            AppConstants.isMonthly = purchaseStore.isMonthly();
                            showUpgradeDialog();
                            continue;
                        }
                        break;
                    case "quarterly":
                        isInList = p_id.contains(product.productId);
                        if (isInList) {
                            purchaseStore.setQuarterly(true);
                            AppConstants.isQuarterly = purchaseStore.isQuarterly();
                            showUpgradeDialog();
                            continue;
                        }
                        break;
                    case "yearly":
                        isInList = p_id.contains(product.productId);
                        if (isInList) {
                            purchaseStore.setYearly(true);
                            AppConstants.isYearly = purchaseStore.isYearly();
                            showUpgradeDialog();
                            continue;
                        }
                        break;
                    case "halfYear":
                        isInList = p_id.contains(product.productId);
                        if (isInList) {
                            purchaseStore.setHalfYear(true);
                            AppConstants.isHalfYear = purchaseStore.isHalfYear();
                            showUpgradeDialog();
                            continue;
                        }
                        break;
                    case "pro":
                        isInList = p_id.contains(product.productId);
                        if (isInList) {
                            purchaseStore.setPro(true);
                            AppConstants.isPro = purchaseStore.isPro();
                            showUpgradeDialog();
                            continue;
                        }
                        break;
                    // Product types outside the six listed are ignored and set no flag.
                    default:
                }
            }
            for (String productId : skuDetails.getProducts()) {
            }
        }
    }

    @Override
    public final void onPurchasesReset(List<String> oldPurchases) {
        // The oldPurchases argument is not read. Every type present in the configured product list
        // is cleared to false in storage and in AppConstants, and a type listed more than once is
        // simply cleared again.
        Iterator it = BillingData.instance.products.iterator();
        while (it.hasNext()) {
            BillingProduct item = (BillingProduct) it.next();
            String m = item.type;
            switch (m) {
                case "weekly":
                    purchaseStore.setWeekly(false);
                    AppConstants.isWeekly = purchaseStore.isWeekly();
                    break;
                case "monthly":
                    purchaseStore.setMonthly(false);
                    AppConstants.isMonthly = purchaseStore.isMonthly();
                    break;
                case "quarterly":
                    purchaseStore.setQuarterly(false);
                    AppConstants.isQuarterly = purchaseStore.isQuarterly();
                    break;
                case "yearly":
                    purchaseStore.setYearly(false);
                    AppConstants.isYearly = purchaseStore.isYearly();
                    break;
                case "halfYear":
                    purchaseStore.setHalfYear(false);
                    AppConstants.isHalfYear = purchaseStore.isHalfYear();
                    break;
                case "pro":
                    purchaseStore.setPro(false);
                    AppConstants.isPro = purchaseStore.isPro();
                    break;
            }
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener ");
    }

    /**
     * Picks the label for the given plan and appends the cancel text. A plan other than the three
     * named leaves the note unchanged.
     */
    public final void updateCancelNote(String selectedPlan) {
        if (selectedPlan == "monthly") {
            cancelNote.setText(monthlyPrice.getText() + " CANCEL ANYTIME");
        } else if (selectedPlan == "yearly") {
            cancelNote.setText(yearlyPrice.getText() + " CANCEL ANYTIME");
        } else if (selectedPlan == "quarterly") {
            cancelNote.setText(quarterlyPrice.getText() + " CANCEL ANYTIME");
        }
    }

    /**
     * A product of type "pro" (matched case-insensitively) is requested as a one-time "inapp"
     * product. Every other type is requested as a "subs" subscription. The list holds just that
     * one product ID.
     */
    public final void queryProduct(BillingProduct billingProduct) {
        if (billingProduct.type.equalsIgnoreCase("pro")) {
            ArrayList skuList = new ArrayList();
            skuList.add(billingProduct.productId);
            billingManager.requestProducts("inapp", skuList, false);
        } else {
            ArrayList skuList = new ArrayList();
            skuList.add(billingProduct.productId);
            billingManager.requestProducts("subs", skuList, false);
        }
    }

    /**
     * Shown once for each matched purchase in onPurchasesUpdated.
     */
    public final void showUpgradeDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        // A transparent window background lets only the layout's own drawing show around the
        // content.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps do nothing; the dialog only closes
        // through its own buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.upgrade_dialog);
        TextView name, plan;
        name = dialog.findViewById(R.id.name);
        plan = dialog.findViewById(R.id.plan);
        LinearLayout closeButton = dialog.findViewById(R.id.closeButton);
        LinearLayout homeButton = dialog.findViewById(R.id.homeButton);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        pref.edit();
        String appName = "_appName_3";
        getPackageName();
        // The display name comes from default shared preferences. An unset key gives an empty
        // name, so the greeting becomes a bold empty string followed by " User,".
        appName = pref.getString(appName, "");
        // Every '#' is stripped from the stored name before it is shown.
        if (appName.contains("#")) {
            appName = appName.replace("#", "");
        }
        name.setText(Html.fromHtml("<b>" + appName + "</b>"
                + " User,"));
        plan.setText(Html.fromHtml("You have been upgraded to <b>" + upgradedPlan + "</b> successfully."));


        // The close button gets the dialog itself, so its listener can dismiss it.
        closeButton.setOnClickListener(new IndexedClickListener(1, this, dialog));
        homeButton.setOnClickListener(new UpgradedHomeClickListener(this, 1));
        dialog.show();
    }

    @Override
    public final void onBackPressed() {
        Intent intent = this.getIntent();
        // The launching intent is returned as the result data, so the caller always gets
        // RESULT_OK, whether or not anything was bought.
        this.setResult(RESULT_OK, intent);
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.restore) {
            // The restore button only shows a toast and does not query past purchases.
            Toast.makeText(this, getResources().getString(R.string.select_subscription), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.backBtn) {
            Intent intent = this.getIntent();
            this.setResult(RESULT_OK, intent);
            this.finish();
        } else if (v.getId() == R.id.closeIcon) {
            Intent intent = this.getIntent();
            this.setResult(RESULT_OK, intent);
            this.finish();
        } else if (v.getId() == R.id.privacyText) {
            // The privacy and terms links are URLs stored in string resources. ACTION_VIEW hands
            // them to whatever app handles them, usually a browser.
            Intent privacy = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
                    getString(R.string.privacy_policy)));
            startActivity(privacy);
        } else if (v.getId() == R.id.termsText) {
            Intent terms = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.terms_and_conditions)));
            startActivity(terms);
        }

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.setup_motion_layout);
        getPackageName();


        if (getIntent() != null) {
            // The extra is read but its value is not kept, so it changes nothing.
            getIntent().getBooleanExtra("isShowBackArrow", false);
        }

        eventLogger = new EventLogger(BillingListActivity.this);
        purchaseStore = new PurchasePrefs(this);

        System.out.println("InAppBillingHandler.setPurchaseData biling mlist " + BillingData.instance.products);
        // Shares the singleton's list rather than copying it.
        products = BillingData.instance.products;

        // The activity acts as both context and BillingListener for the manager.
        billingManager = new BillingManager(this, this);
        ArrayList skuList = new ArrayList();
        skuList.add("com.proapp.monthly");
        skuList.add("com.pro.yearly");
        skuList.add("com.pro.quarterly");
        // Requests the same three subscription IDs that onProductDetailsFetched checks for. That
        // callback writes to price views bound later in this method, so it must not run before
        // onCreate finishes.
        billingManager.requestProducts(BillingClient.SkuType.SUBS, skuList, true);
        playerView = findViewById(R.id.playerView);
        restoreButton = findViewById(R.id.restore);
        closeButton = findViewById(R.id.backBtn);
        privacyText = findViewById(R.id.privacyText);
        termsText = findViewById(R.id.termsText);
        restoreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        termsText.setOnClickListener(this);

        // Builds an android.resource URI for the raw video, so ExoPlayer reads it from the APK.
        String link = "android.resource://" + getPackageName() + "/" + R.raw.ppc;


        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        // Extension renderers are preferred over the platform decoders when both can play the
        // stream, and the custom CodecSelector decides which MediaCodec is used.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        renderersFactory.setMediaCodecSelector(new CodecSelector());
        player = new SimpleExoPlayer.Builder(this, renderersFactory).build();
        // No playback controls are shown. RESIZE_MODE_ZOOM fills the view and crops whatever
        // overflows, so the video acts as a background.
        playerView.setUseController(false);
        playerView.setPlayer(player);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        MediaItem item = MediaItem.fromUri(Uri.parse(link));
        player.setMediaItem(item);
        // REPEAT_MODE_ALL loops the single item forever, and setPlayWhenReady starts playback as
        // soon as prepare has buffered enough.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        player.setPlayWhenReady(true);


        monthlyCard = findViewById(R.id.card_one);
        yearlyCard = findViewById(R.id.card_two);
        quarterlyCard = findViewById(R.id.card_three);

        monthlyRow = findViewById(R.id.monthlyRow);
        yearlyRow = findViewById(R.id.yearlyRow);
        quarterlyRow = findViewById(R.id.quarterlyRow);

        monthlyCheck = findViewById(R.id.checkOne);
        // The quarterly check uses checkThree and the yearly check uses checkTwo, the same
        // numbering as the cards card_three and card_two.
        quarterlyCheck = findViewById(R.id.checkThree);
        yearlyCheck = findViewById(R.id.checkTwo);

        yearlyPrice = findViewById(R.id.yearlyPrice);
        monthlyPrice = findViewById(R.id.monthlyPrice);
        quarterlyPrice = findViewById(R.id.quarterlyPrice);
        cancelNote = findViewById(R.id.cancelText);


        subscribeButton = findViewById(R.id.subscribeButton);

        // Cached prices appear at once when non-empty. They are later overwritten by fetched
        // prices in onProductDetailsFetched.
        if (!PriceCache.monthly.isEmpty())
            monthlyPrice.setText(PriceCache.monthly + "/MONTH");
        if (!PriceCache.yearly.isEmpty())
            yearlyPrice.setText(PriceCache.yearly + "/YEAR");
        if (!PriceCache.quarterly.isEmpty())
            quarterlyPrice.setText(PriceCache.quarterly + "/QUARTERLY");

        // Each card listener receives this activity, so it can reach the public check views, rows
        // and selectedPlan.
        MonthlyCardListener clickListener = new MonthlyCardListener(BillingListActivity.this);
        monthlyCard.setOnClickListener(clickListener);

        yearlyCard.setOnClickListener(new YearlyCardListener(this));
        quarterlyCard.setOnClickListener(new QuarterlyCardListener(this));

        // The value 2 is passed through unchanged to the listener, together with this activity.
        subscribeButton.setOnClickListener(new com.calldorado.ui.settings.SubscribeClickListener(this, 2));
        // A user who is already subscribed cannot restore or subscribe from here. The close button
        // is visible in both branches.
        if (AppConstants.isSubscribed(this)) {
            closeButton.setVisibility(View.VISIBLE);
            restoreButton.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.GONE);

        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        // The player is released before super.onDestroy so its decoders and surface are freed
        // while the view still exists. The null check covers an onCreate that failed before the
        // player was built.
        if (player != null)
            player.release();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing here stops the video and its decoding while the screen is hidden.
        if (player != null)
            player.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Playback resumes when the screen returns to the foreground. This also calls play right
        // after onCreate, in addition to setPlayWhenReady.
        if (player != null)
            player.play();
    }
}
