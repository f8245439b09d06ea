package listeners;

import com.dorvitra.diskdigger.ui.activities.FilterActivity;

/** Picks the end day of the custom range (see MinDateClickListener). */
public class MaxDateClickListener extends MinDateClickListener {
    public MaxDateClickListener(FilterActivity activity) {
        super(activity, activity.endDateText, "KEY_MAX_DATE");
    }
}
