package kb;

import android.content.DialogInterface;

import com.dorvitra.duplicatefileremover.SettingActivity;
import com.galrifen.phoneswitch.R;

import rb.PrefsManager;

/**
 * The language list of SettingActivity: saves the chosen index as "languageindex", shows the
 * chosen name and applies the language whose code stands at the same index.
 */
public class LanguageChoiceListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;
    private final String[] languages;

    public LanguageChoiceListener(SettingActivity activity, String[] languages) {
        this.activity = activity;
        this.languages = languages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsManager.getInstance(activity).preferences.edit().putInt("languageindex", which).apply();
        activity.languageText.setText(languages[which]);
        dialog.dismiss();
        activity.setLocale(activity.getResources().getStringArray(R.array.duplicate_language_codes)[which]);
    }
}
