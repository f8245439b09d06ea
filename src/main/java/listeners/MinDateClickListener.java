package listeners;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvitra.diskdigger.ui.activities.BaseActivity;
import com.dorvitra.diskdigger.ui.activities.FilterActivity;

import java.util.Calendar;

import utils.FileUtils;

/**
 * Picks the start day of the custom range: writes it into the field and keeps it in prefs
 * "prefs_share_it" (where FilterActivity reads it the next time). MaxDateClickListener does the same
 * for the end day.
 */
public class MinDateClickListener implements View.OnClickListener {
    private final FilterActivity activity;
    private final TextView field;
    private final String key;

    public MinDateClickListener(FilterActivity activity) {
        this(activity, activity.startDateText, "KEY_MIN_DATE");
    }

    protected MinDateClickListener(FilterActivity activity, TextView field, String key) {
        this.activity = activity;
        this.field = field;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        Calendar shown = activity.parseDate(field.getText().toString());
        Calendar day = shown != null ? shown : FileUtils.today();
        new DatePickerDialog(activity, (picker, year, month, dayOfMonth) -> {
            Calendar picked = FileUtils.today();
            picked.set(year, month, dayOfMonth);
            String text = BaseActivity.formatDate(picked);
            field.setText(text);
            activity.getSharedPreferences("prefs_share_it", Context.MODE_PRIVATE).edit().putString(key, text).apply();
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }
}
