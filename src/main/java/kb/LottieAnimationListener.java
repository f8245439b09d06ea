package kb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dorvitra.duplicatefileremover.ResultAcitvity;

/** When the result screen's first animation ends, shows the result and plays the second one. */
public class LottieAnimationListener extends AnimatorListenerAdapter {
    private final ResultAcitvity activity;

    public LottieAnimationListener(ResultAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.resultView.setAlpha(1f);
        activity.contentScroll.setAlpha(1f);
        activity.secondaryAnimation.playAnimation();
    }
}
