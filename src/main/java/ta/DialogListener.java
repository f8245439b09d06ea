package ta;

/**
 * Answer of a two-button dialog shown by {@code base.BaseActivity}. Implementers override the
 * names they use; each has an empty default.
 */
public interface DialogListener {
    default void onConfirm() {}

    default void onCancel() {}

    default void onDialogDismissed() {}
}
