// Stand-in for gauravk's BubbleNavigation (com.gauravk.bubblenavigation, not served): the listener
// the home screen sets.
package com.gauravk.bubblenavigation.listener;

import android.view.View;

public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
