package com.syrino.android.app.navigation.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.actions.ErrorHandlerConsumer
import app.dispatch.CaseDispatchAction
import app.dispatch11.DeepLinkSessionConsumer
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.isNull
import com.syrino.android.extensions.isNumeric
import com.syrino.android.models.utils.KeyedTree
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import io.branch.referral.Branch
import java.lang.reflect.Method
import java.util.Date
import timber.log.Timber

/**
 * Handles Deep Links and Universal Links throughout the application, including when opened from
 * either an external application or from a push notification. Also handles deferred links which
 * became available before the application was available to execute them yet.
 */
public object DeepLinkManager {
	private val routeTree: KeyedTree<String, LinkNodeEntry> = KeyedTree("root", null)

	private var state = DeepLinkState.UNINITIALIZED
	private var lastLinkTime = 0L
	private var deferredLink: DeepLinkContext? = null

	const val MESSAGE_ID_QUERY_PARAM = "chat_id"

	init {
		// Build the route tree based on annotations
		Timber.d("Initializing Deep Link Mapping...")

		// Declared methods come back in no guaranteed order, so which of two conflicting routes
		// wins is not fixed.
		for (method in DeepLinkRouter::class.java.declaredMethods) {
			annotations@ for (annotation in method.annotations) {
				if (annotation is MNDeepLink) {
					Timber.d("Binding handler ${method.name}() to path: ${annotation.value}")

					// Verify the method looks good
					if (OsUtil.isOreoOrAbove()
						&& (method.parameterCount != 1
							|| method.parameterTypes.first() != DeepLinkContext::class.java)) {
						Timber.e("Invalid link handler method signature!")
					}

					// Map it to the tree using its paths
					var current = routeTree.root

					// Build each successive path entry as a node in the tree
					val segments = annotation.value.split("/")
					// Segments missing from the tree are created and descended into; existing ones
					// are reused, so routes sharing a prefix share nodes.
					for (segment in segments) {

						// A declared segment that is itself an ID field cannot share a parent with
						// a different ID field, because lookup could not tell which numeric field
						// a value belongs to; the whole route is then skipped.
						val wildcards = DeepLinkRouter.ALL_ID_FIELDS.filter { it != segment }.toTypedArray()
						if (current.hasAnyChild(*wildcards) && segment.isEqualAny(*DeepLinkRouter.ALL_ID_FIELDS)) {
							Timber.e("Could not bind route! Ambiguous field segment conflicts with existing value segment!")
							continue@annotations
						}

						// Same rule for string fields: two different string-field siblings would
						// make any unmatched segment ambiguous, so the later route is dropped.
						val strings = DeepLinkRouter.ALL_STRING_FIELDS.filter { it != segment }.toTypedArray()
						if (current.hasAnyChild(*strings) && segment.isEqualAny(*DeepLinkRouter.ALL_STRING_FIELDS)) {
							Timber.e("Could not bind route! Ambiguous field segment conflicts with existing type segment!")
							continue@annotations
						}

						if (!current.hasChild(segment)) {
							current.putChild(segment, null)
						}
						current = current.getChild(segment)!!
					}

					// Make sure we're not overwriting an existing value
					if (!current.value.isNull()) {
						Timber.e("Could not bind route! Ambiguous path matches with an existing path")
						continue
					}

					current.value = LinkNodeEntry(method, annotation.requiresUserSession)
				}
			}

		}

		// Every route is in the tree before the manager reports the ready state.
		transitionState(DeepLinkState.READY)
	}

	@JvmStatic
	internal fun transitionState(newState: Int) {
		val display = DeepLinkState.getDisplayString(newState)
		val oldDisplay = DeepLinkState.getDisplayString(state)

		Timber.d("State Change: [$oldDisplay] --> [$display]")

		state = newState
	}

	@JvmStatic
	internal fun dispatchLink(context: DeepLinkContext) {
		// Recorded so isCoolDownActive measures from the most recent dispatch, not only from when
		// the link arrived.
		lastLinkTime = Date().time

		// First make sure our bundle token is up-to-date
		if (context.hasBundleTokenParam()) {
			// The bundle token is shared across contexts, so it is updated before any later step
			// reads it.
			DeepLinkContext.bundleToken = context.bundleTokenParam
		}

		// If it references another network...
		if (context.hasNetworkId) {
			// If we have an intended recipient, use that user account
			if (context.hasMuatParam()) {
				Timber.d("Deep Link has an Mobile User Access Token. Deferring and attempting authentication...")
				// The link is kept as deferred while the session activates; SESSION_PENDING is one
				// of the blocking states, so other links are refused until the session consumer moves
				// the manager on and lands the member (or goes on to the fallbacks).
				transitionState(DeepLinkState.SESSION_PENDING)
				deferredLink = context
				AppSession.activateSessionWithMuat(MBApplication.getMainActivity(), context.networkId, context.muatParam!!, DeepLinkSessionConsumer(context, 0))
				return
			}
			if (!Network.isCurrent(context.networkId)) {
				// Otherwise, if we aren't in the network, switch into the network before continuing
				Timber.d("Deep Link targets a different network. Deferring and attempting switch...")
				// Same pattern as the MUAT case, but DEFERRED does not block, so new links may
				// still replace this one.
				transitionState(DeepLinkState.DEFERRED)
				deferredLink = context
				AppSession.activateSession(MBApplication.getMainActivity(), context.networkId, DeepLinkSessionConsumer(context, 0))
				return
			}
		}
		else if (context.hasMuatParam()) {
			// If we have an intended user, but no network, we can't use it
			Timber.w("Deep Link came has a Mobile User Access Token, but no network ID!")
			// A MUAT is only meaningful together with a network ID, so it is dropped rather than
			// applied to the current network.
			context.clearMuat()
		}

		// Mark the notification read if ID is present
		if (context.hasNotificationIdParam()) {
			Timber.d("Deep Link came with a Notification ID.")
			NetworkPresenter.readNotification(
				MBApplication.getMainActivity(),
				context.notificationIdParam,
				context.originMethodParam,
				{ Timber.d("Notification read for deep link: %s", context.originalUri) },
				{ Timber.w("Unable to read notification for deep link: %s", context.originalUri) }
			)
		}

		Timber.d("Invoking Link Handler...")
		// The handler runs before the deferred link is cleared, so a handler that defers again is
		// then cleared by the next line.
		context.invokeHandler()
		clearDeferredLink()
	}

	/**
	 * Determines if a {@link DeepLinkContext} should be deferred or not by evaluating the current
	 * state of the application.<br />
	 * <br />
	 * @param context The context of the link being checked for deferral.<br />
	 */
	@JvmStatic
	private fun shouldDefer(context: DeepLinkContext): Boolean {
		val currentState = App.currentState
		// Ordering matters: app start-up and error states defer even links carrying a MUAT, invite
		// or referral token; those tokens only skip the session check below.
		return if (currentState == AppState.UNINITIALIZED
			|| currentState == AppState.PRE_BOOT
			|| currentState == AppState.BOOT) {
			// The app is not ready for prime time, so mark it for later
			Timber.d("Deferring: Application not ready yet.")
			true
		}
		else if (currentState == AppState.ERROR || currentState == AppState.FAILED) {
			// The app is in an error state, so hold the link
			Timber.w("Deferring: Application is in an error state (implementation error).")
			true
		}
		else if (context.hasMuatParam()) {
			// If it has a MUAT, it has an assigned user
			Timber.d("No Deferral: Link has a MUAT Available...")
			false
		}
		else if (context.hasInviteTokenParam()) {
			Timber.d("No Deferral: Link has an Invite Token Available...")
			false
		}
		else if (context.hasReferralTokenParam()) {
			Timber.d("No Deferral: Link has a Referral Token Available...")
			false
		}
		else if (context.requiresUserSession() && !AppSession.isLoggedIn) {
			// Link requires user session, but a session doesn't exist yet
			Timber.d("Deferred: Link requires user session, but no user session is available yet.")
			true
		}
		else {
			// Otherwise, we are good to go right now!
			Timber.d("No Deferral: All checks passed. Link allowed to run right now.")
			false
		}
	}

	/**
	 * Clears any stored link instance that has been deferred. The user will no longer navigate to
	 * the space associated with the deferred link if the data is cleared.
	 */
	@JvmStatic
	fun clearDeferredLink() {
        // While initializing (UNINITIALIZED) or waiting on a Branch session (BRANCH_PENDING), the
        // deferred link is kept so it is not lost mid-transition.
        if (state.isEqualAny(DeepLinkState.UNINITIALIZED, DeepLinkState.BRANCH_PENDING)) {
	        Timber.w("Clear Blocked: Invalid Manager State: " + DeepLinkState.getDisplayString(state))
	        return
        }

		if (hasDeferredLink) {
			Timber.d("Clearing deferred link: %s", deferredLink!!.originalUri)
			deferredLink = null
			transitionState(DeepLinkState.READY)
		}
	}

	@JvmStatic
	val currentState: Int
		get() = state

	@JvmStatic
	val deferredLinkRequiresSession: Boolean
		get() = deferredLink?.requiresUserSession() ?: false // Default to false, since it doesn't matter as there isn't one

	@JvmStatic
	val hasDeferredLink: Boolean
		get() = deferredLink.isNotNull()

	@JvmStatic
	val deferredReferralToken: String
		get() = deferredLink?.referralTokenParamOrNull.orEmpty()

	/**
	 * Continues the process of the deferred space so long as other requirements are satisfied that
	 * don't defer the link any longer.
	 *
	 * @see #shouldDefer(DeepLinkContext).
	 *
	 * @param onResult Consumer that delivers the result of whatever this handler does with the
	 *                 deferred link reference.
	 * @param showSpinner If true, will show the loading dialog as it moves through the states.
	 * @param showError If true, any errors that happen while trying to access the deep link will
	 *                  be reported.
	 */
	@JvmStatic
	fun handleDeferredLink(onResult: MNConsumer<DeepLinkResult>, showSpinner: Boolean = false, showError: Boolean = true) {
		if (deferredLink == null) {
			Timber.w("There is no pending deferred link to execute.")
			MNCallback.safeInvoke(onResult, DeepLinkResult.nothingDeferred())
			return
		}

		Timber.d("Handling Deferred Deep Link: %s", deferredLink!!.originalUri)

		// Prevent new links from being handled
		if (isBlocked) {
			Timber.w("Deep Link Manager blocked from processing deferred links.")
			MNCallback.safeInvoke(onResult, DeepLinkResult.busy())
			return
		}

		// A still-unready app keeps the same deferred link and only re-marks the state as
		// deferred.
		if (shouldDefer(deferredLink!!)) {
			transitionState(DeepLinkState.DEFERRED)
			MNCallback.safeInvoke(onResult, DeepLinkResult.deferred())
			return
		}

		lastLinkTime = Date().time

		if (showSpinner) {
			LoadingDialog.showDark()
		}

		deferredLink!!.replaceCallbacks(
			{ MNCallback.safeInvoke(onResult, DeepLinkResult.success()) },
			{ result ->
				if (showError) {
					Timber.w("Deferred deep link failed: %s", result)
				}
				MNCallback.safeInvoke(onResult, DeepLinkResult.endpointError(result))
			})
		// Re-reads deferredLink inside the callback because it may have been cleared or replaced
		// while data was fetching.
		deferredLink?.fetchRelevantData { deferredLink?.let { dispatchLink(it) } }
	}

	/**
	 * Performs a link lookup and navigate to the deep link space.
	 *
	 * @param uri The universal link to show.
	 * @param showSpinner If true, a loading indicator will be displayed.
	 * @param showError If true, any errors that occur will be reported.
	 *
	 * @return true if the link can be handled, false if it cannot. (Based on immediate conditions.)
	 *         For more info, use the callback-enabled method variant.
	 */
	@JvmStatic
	@JvmOverloads
	fun handleLink(uri: String?, showSpinner: Boolean = false, showError: Boolean = true, clearDeferred: Boolean = true): Boolean {
		lastLinkTime = Date().time

		if (showSpinner) {
			LoadingDialog.showDark()
        }

		// The consumer closes the loading dialog on every result, including when none was shown.
		return handleLink(uri, clearDeferred, MNConsumer { result ->
			LoadingDialog.close()
			if (showError) {
				Timber.d("Deep link result: %s", result)
			}
		})
	}

	/**
	 * Performs a link lookup and navigates to the deep link space.
	 *
	 * @param uri The universal link to show.
	 * @param onResult A callback that is called when the lookup is done, or it fails.
	 *
	 * @return true if the link can be handled, false if it cannot. (Based on immediate conditions.)
	 */
	@JvmStatic
	fun handleLink(uri: String?, clearDeferred: Boolean, onResult: MNConsumer<DeepLinkResult>): Boolean {
		lastLinkTime = Date().time

		Timber.d("Handling Deep Link URI: %s", uri)

		if (App.isErrorState || App.isFailedState) {
			Timber.w("Unable to process any deep links when the application is in an error state.")
			MNCallback.safeInvoke(onResult, DeepLinkResult.appError())

			return false
		}

		// Clear if there is one waiting
		if (hasDeferredLink && clearDeferred) {
			Timber.d("Caller Clearing Deferred Link!")
			clearDeferredLink()
		}

		// Cannot handle deep links if busy
		if (isBlocked) {
			Timber.w("Deep Link Manager blocked from processing any new links.")
			MNCallback.safeInvoke(onResult, DeepLinkResult.busy())
			return false
		}

		// ** Link Evaluation **
		Timber.d("Resolving Deep Link: $uri")

		val builder: DeepLinkContext.Builder? = run l1@{
			if (uri != null) {
				val resource = Uri.parse(uri)
				val builder = DeepLinkContext.Builder(uri)
	
				// Encode all query parameters
				val allQueryFields: MutableMap<String, List<String>> = HashMap()
				for (key in resource.queryParameterNames) {
					val value = resource.getQueryParameters(key)
					allQueryFields[key] = value
				}
	
				// Tell the builder about it
				builder.queryFields = HashMap(allQueryFields)
				
				// Segment the path into its parts
				val segments = ArrayList(resource.pathSegments)

				Timber.d("Path segments before web link/hosts check: $segments")

				// Strip the app link prefix, or add the host for non-web links
				if (resource.path!!.startsWith("app//156/")) {
					Timber.d("Removing App Link Prefix (Old Style)")
	
					// (These are top-level segments of all app deep links, they are ignored)
					segments.removeAt(0)
					segments.removeAt(0)
				}
				else if (resource.path!!.startsWith("/156/") && resource.scheme!!.startsWith("http")) {
					Timber.d("Removing App Link Prefix (New Style)")
	
					segments.removeAt(0)
				}
                else if (!resource.host.isNullOrBlank()) {
                    Timber.d("Not a web link, adding host: ${resource.host}")
                    
					segments.add(0, resource.host!!)
                }
	
				Timber.d("Parsed Path Segments: $segments")
	
				// This is our capture buffer
				val wildcardSegments = ArrayList<String>()
	
				var current = routeTree.root
				var hasWildcard = false
	
				// Follow each path until we reach the end
				for (segment in segments) {
					// The path after a wildcard node is meant to be captured
					if (hasWildcard) {
						wildcardSegments.add(segment)
						continue
					}
	
					// Any singleton segment match will be used in the same way, like /home/chat...
					if (current.hasChild(segment)) {
						current = current.getChild(segment)!!
						continue
					}
	
					// Any ID segment looks like /home/\d+/chat, or home -> # (integer) -> chat
					if (current.hasAnyChild(*DeepLinkRouter.ALL_ID_FIELDS) && segment.isNumeric()) {
						val idField = current.findAnyChildrenKeys(*DeepLinkRouter.ALL_ID_FIELDS).first()
						val value = segment.toLongOrNull()
						if (value.isNull()) {
							Timber.w("Path segment \"$segment\" expected numeric value but could not be parsed")
							return@l1 null
						}
	
						builder.setPathField(idField, value!!)
						current = current.getChild(idField)!!
					}
					else if (current.hasAnyChild(*DeepLinkRouter.ALL_STRING_FIELDS)) {
						val nextField = current.findAnyChildrenKeys(*DeepLinkRouter.ALL_STRING_FIELDS).first()
	
						// Add it to the builder and follow the path
						builder.setPathField(nextField, segment)
						current = current.getChild(nextField)!!
					}
					else if (current.hasChild("*")) {
						// Capture everything after this
						wildcardSegments.add(segment)
						hasWildcard = true
					}
					else {
						// There's nowhere else to go in the tree, we must not have a path handler
						Timber.w("Deep Link segment \"$segment\" did not match any known path node")
						return@l1 null
					}
				}
	
				// A path that ends on a node without a handler may still resolve through an
				// optional-field or wildcard child; optional fields are tried first.
				if (current.value.isNull()) {
					// Fall back to an optional field or a wildcard child
					val children = current.findAnyChildrenKeys(*DeepLinkRouter.ALL_OPTIONAL_FIELDS)
					if (children.isNotEmpty()) {
						val field = children.first()
						Timber.d("Found node \"${current.key}\" with optional field \"$field\"")
						current = current.getChild(field)!!
					}
					else if (current.hasChild("*")) {
						Timber.d("Found node \"${current.key}\" with wildcard field")
						current = current.getChild("*")!!
					}
					else {
						Timber.w("Deep Link path did not resolve to an actionable handler")
						return@l1 null
					}
				}
	
				builder.targetMethod = current.value!!.method
				builder.appReadyState = current.value!!.requireSession
	
				if (hasWildcard) {
					builder.wildcardCapture = wildcardSegments
				}
				return@l1 builder
			}
			null
		}

		// Safe calls leave these unset when nothing resolved; the null case is reported just below
		// instead.
		builder?.successHandler = CaseDispatchAction(1, onResult as MNConsumer<Any?>)
		builder?.errorHandler = ErrorHandlerConsumer(1, onResult as MNConsumer<Any?>)

		if (builder == null) {
			Timber.w("Deep Link could not be resolved.")
			MNCallback.safeInvoke(onResult, DeepLinkResult.unresolved())

			// Failed to load
			return false
		}

		// Deferral, if appropriate
		val context = builder.build()
		// Both branches return true: a deferred link counts as handled because it is stored and
		// can be retried.
		return if (shouldDefer(context)) {
			// Don't handle it right now, we're busy
			deferredLink = context
			transitionState(DeepLinkState.DEFERRED)
			MNCallback.safeInvoke(onResult, DeepLinkResult.deferred())

			// We aren't claiming the link as handled until we've confirmed at a minimum that an action
			// or server error has been registered by the caller so that it can be cleared/retried.
			true
		}
		else {
			// Otherwise, we're good to go, so dig into that data!
			
			// Lock the state
			transitionState(DeepLinkState.HANDLING)
			
			// Fetch data as appropriate
			context.fetchRelevantData { dispatchLink(context) }

			// This link can be handled so far
			true
		}
	}

	@JvmStatic
	val isBlocked: Boolean
		get() = state.isEqualAny(DeepLinkState.UNINITIALIZED, DeepLinkState.BRANCH_PENDING, DeepLinkState.HANDLING, DeepLinkState.SESSION_PENDING)

	@JvmStatic
	val isCoolDownActive: Boolean
		get() = (Date().time - lastLinkTime) <= 5000L

	@JvmStatic
	val isReady: Boolean
		get() = state == DeepLinkState.READY

	/**
	 * Processes a link using the Branch IO library.<br />
	 * <br />
	 * @param activity The activity that is handling the link (must pass this because of Branch IO).
	 * @param intent Intent with all the data.
	 */
	@JvmStatic
	fun tryHandlingLink(activity: Activity, intent: Intent) {
		// If there is no data in the intent, no deep link was tapped (e.g. normal launch)
		Timber.d("Attempting to handle Deep Link from Intent...")
		// A link may arrive either as intent data or as a "link" extra, e.g. from a push
		// notification.
		if (intent.data.isNull() && !intent.hasExtra("link")) {
			Timber.d("Intent Data/Extras Empty. There was no Deep Link to handle.")
			return
		}

		val uri = intent.getStringExtra("link")
		if (uri != null) {
			val link = Uri.parse(uri)

			if (link != null) {
				val origin = link.getQueryParameter("origin_method")
				val messageId = link.getQueryParameter(MESSAGE_ID_QUERY_PARAM)
	
				// If this was a chat message push notification, we create a tracking event
				if (origin == "mobile_push" && messageId.isNotBlankOrNull()) {
					LegacyAnalytics.sendEvent(
						"new space chat message push notification",
						"click",
						"chat",
						messageId
					)
				}
			}
		}

		// Analytics above are sent even when the link itself is then dropped as blocked.
		if (isBlocked) {
			Timber.d("Deep Link Manager is currently processing another link.")
			return
		}

		Timber.d("Trying to handle Intent as Branch IO Link (First)...")

		// The "link" extra takes precedence over the intent data string.
		val completeHandler = MNAction { handleLink(intent.getStringExtra("link") ?: intent.dataString) }

		// Need to query for a token first to get into the current session
		if (intent.data != null && UrlUtil.hasUrlQuery(intent.data!!.toString(), "link_click_id", true)) {
			// BRANCH_PENDING blocks other links until Branch's listener returns the manager to
			// ready; the listener ignores Branch's result and error and always proceeds.
			transitionState(DeepLinkState.BRANCH_PENDING)

			val callback = Branch.BranchReferralInitListener { _, _ ->
				transitionState(DeepLinkState.READY)
				MNCallback.safeInvoke(completeHandler)
			}
			Branch.getInstance().initSession(callback, intent.data, activity)
		}
		else {
			MNCallback.safeInvoke(completeHandler)
		}
	}

	fun clearAndReset() {
		LoadingDialog.close()
		// The state is set to ready first because clearDeferredLink refuses to clear in
		// UNINITIALIZED and BRANCH_PENDING.
		transitionState(DeepLinkState.READY)
		clearDeferredLink()
	}

	fun getLastLinkHandled(): Long {
		return lastLinkTime
	}

	private data class LinkNodeEntry(val method: Method, val requireSession: Boolean)
}
