/*
 * Adapter that forwards the ON_START lifecycle event of its owner to AppApplication.onStart. When
 * a MethodCallsLogger is supplied, the logger's approval keeps onStart from running twice in one
 * dispatch. ON_ANY passes return at once, since nothing here is registered for ON_ANY.
 */
package com.galrifen.phoneswitch.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppApplication_LifecycleAdapter implements GeneratedAdapter {
	public final AppApplication app;

	public AppApplication_LifecycleAdapter(AppApplication app) {
		this.app = app;
	}

	@Override
	public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
								  MethodCallsLogger logger) {
		// With no logger there is no duplicate check, so each ON_START call reaches onStart.
		boolean hasLogger = logger != null;
		if (onAny) {
			return;
		}
		if (event == Lifecycle.Event.ON_START) {
			// approveCall records this method name and call tag and approves only the first
			// request in a dispatch, so a second route to the same method is skipped.
			if (!hasLogger || logger.approveCall("onStart", 1)) {
				app.onStart();
			}
		}
	}
}
