package analytics;

import android.content.Context;

/** Analytics for the subscription screen; the screen only creates it and sends no events. */
public class EventLogger {
    public EventLogger(Context context) {
    }
}
