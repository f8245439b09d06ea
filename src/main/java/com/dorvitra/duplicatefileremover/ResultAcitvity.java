/*
 * Result screen that finds its ResultKeys type from an int intent extra and sets its title and
 * result text from that type's string resources. It makes two content views transparent, starts
 * the primary Lottie animation, attaches a listener bound to this activity, and wires the close
 * button.
 */
package com.dorvitra.duplicatefileremover;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calldorado.ui.settings.ResultCloseClickListener;

import kb.BaseActivity;
import kb.LottieAnimationListener;

import rb.ResultKeys;

public class ResultAcitvity extends BaseActivity {
    public static final int DEFAULT_RESULT = 0;
    public TextView titleText;
    public ResultKeys.ResultType resultType;
    public ImageView closeButton;
    public LottieAnimationView primaryAnimation;
    public LottieAnimationView secondaryAnimation;
    public NestedScrollView contentScroll;
    public View headerView;
    public View footerView;
    public View bannerView;
    public View resultView;
    public TextView resultText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_result);
        // This view and the container found below are looked up but not used in this method.
        RecyclerView view = findViewById(R.id.ad_view);

        titleText = findViewById(R.id.text_title_bar);
        closeButton = findViewById(R.id.button_exit);
        primaryAnimation = findViewById(R.id.primaryAnimationView);
        secondaryAnimation = findViewById(R.id.secondaryAnimationView);
        contentScroll = findViewById(R.id.content_scroll);
        headerView = findViewById(R.id.content_header);
        footerView = findViewById(R.id.content_footer);
        bannerView = findViewById(R.id.content_banner);
        resultView = findViewById(R.id.result_view);
        resultText = findViewById(R.id.text_result);
        LinearLayout container = findViewById(R.id.linear_layout_earn);

        // The result view and scroll content start fully transparent, so they are hidden until
        // their alpha is changed.
        resultView.setAlpha(0);
        contentScroll.setAlpha(0);

        if (getIntent() != null) {
            // A missing extra gives DEFAULT_RESULT, which is 0; the loop then looks for a type
            // with id 0.
            int type = getIntent().getIntExtra("data open result screen", DEFAULT_RESULT);
            ResultKeys.ResultType found = null;
            // Look up the result type whose id matches the intent extra
            for (ResultKeys.ResultType item : ResultKeys.ResultType.values()) {
                if (item.id == type) {
                    found = item;
                    break;
                }
            }
            // If no type's id matches, resultType stays null and the text views keep their layout
            // values.
            resultType = found;
        }
        if (resultType != null) {
            titleText.setText(getString(resultType.title));
            resultText.setText(getString(resultType.titleResult));
        }
        closeButton.setVisibility(View.VISIBLE);
        primaryAnimation.playAnimation();
        // The listener is added after playAnimation starts, and it gets this activity so it can
        // act on the fields above.
        primaryAnimation.addAnimatorListener(new LottieAnimationListener(this));

        closeButton.setOnClickListener(new ResultCloseClickListener(this, 1));
    }
}
