package callback;

import android.view.View;

/**
 * Data binding's generated click listener (…generated.callback.OnClickListener) under the name the
 * file-picker bindings use: a click goes back to the binding with the listener's source id.
 */
public final class ClickCallbacks implements View.OnClickListener {
    final ClickListener mListener;
    final int mSourceId;

    public ClickCallbacks(ClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface ClickListener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
