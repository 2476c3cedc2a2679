/*
 * Defines what a feed needs from the screen that hosts it: a context code, title, branding,
 * background and scroll intercept. EMPTY is the host FeedModel starts with, and it answers every
 * call without effect.
 */
package com.syrino.android.features.feed.shared

import androidx.annotation.ColorInt

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.headers.TitleModel

import java.io.Serializable

interface FeedScreenHost {
	val hostContext : Int
	val hostTitle : TitleModel

	fun refreshBranding(onComplete : MNAction)
	fun refreshHostTitle()
	fun setHostBackgroundColor(@ColorInt color : Int)
	fun setHostBackgroundImage(url : String)
	fun toggleHostScrollIntercept(enable : Boolean)

	fun registerHostFragmentResultHandler(
		requestId : String,
		callback: MNBiConsumer<String, Serializable?>
	){
		// no-op by default
	}

	fun isHostDetailMode() : Boolean {
		// 10 is the detail host context
		return hostContext == 10
	}

	object EMPTY: FeedScreenHost {
		/**
		 * -1 never equals 10, so isHostDetailMode is false for EMPTY.
		 */
		override val hostContext: Int
			get() = -1
		/**
		 * A new TitleModel is built on every read.
		 */
		override val hostTitle: TitleModel
			get() = TitleModel()

		/**
		 * Runs onComplete at once, so callers waiting on branding go on.
		 */
		override fun refreshBranding(onComplete: MNAction) {
			onComplete.run()
		}

		override fun refreshHostTitle() {
			//no-op
		}

		override fun registerHostFragmentResultHandler(
			requestId: String,
			callback: MNBiConsumer<String, Serializable?>
		) {
			//no-op
		}

		override fun setHostBackgroundColor(color: Int) {
			//no-op
		}

		override fun setHostBackgroundImage(url: String) {
			//no-op
		}

		override fun toggleHostScrollIntercept(enable: Boolean) {
			//no-op
		}
	}
}
