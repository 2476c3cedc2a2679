/*
 * Subscribes to layout changes of the root view, tied to the handler's lifecycle. Each change goes
 * to a KeyboardVisibilityConsumer built from the root and the callback.
 */
package com.syrino.android.ui.utils;

import android.view.View;

import com.jakewharton.rxbinding3.view.RxView;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import app.actions10.KeyboardVisibilityConsumer;

public class KeyboardHandler
{
	public static boolean keyboardVisible;
	public static void bindKeyboardListener (View root, SubscriptionHandler handler, MNConsumer<Boolean> callback) {
		// RxUtil.bindToLifecycle ties the subscription to the handler, so it does not outlive that
		// lifecycle.
		RxView.layoutChanges (root)
				.compose (RxUtil.bindToLifecycle (handler))
				.subscribe (new KeyboardVisibilityConsumer (root, callback));
	}
}
