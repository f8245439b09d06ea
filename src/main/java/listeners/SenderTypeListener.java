package listeners;

/** The kind of phone the user sends to, as chosen in {@code helpers.SenderTypeDialog}. */
public interface SenderTypeListener {
    void openAndroidSender(boolean android);

    void openIosSender(boolean ios);
}
