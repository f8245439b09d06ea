package rb;

import androidx.annotation.StringRes;

import com.galrifen.phoneswitch.R;

/** The result screen's extra and the results it can show. */
public final class ResultKeys {
    /** Intent extra (int): the {@link ResultType#id} to show. */
    public static final String KEY = "data open result screen";

    private ResultKeys() {
    }

    public enum ResultType {
        IMAGES_DELETED(0, R.string.duplicate_result_images_title, R.string.duplicate_result_images_text),
        VIDEOS_DELETED(1, R.string.duplicate_result_videos_title, R.string.duplicate_result_videos_text);

        public final int id;
        @StringRes public final int title;
        @StringRes public final int titleResult;

        ResultType(int id, @StringRes int title, @StringRes int titleResult) {
            this.id = id;
            this.title = title;
            this.titleResult = titleResult;
        }
    }
}
