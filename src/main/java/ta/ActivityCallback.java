package ta;

/** Calls a screen of the transfer takes from its helpers. */
public interface ActivityCallback {
    void closeActivity();

    void finishActivity();

    /** The permissions asked by {@code BaseActivity.requestRequiredPermissions()} are held. */
    void onPermissionsGranted();
}
