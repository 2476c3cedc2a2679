/*
 * Runs one deferred action picked by taskType on a shared pair of fields: target and payload are
 * cast to the types that case expects, so the two must match the chosen case. The cases update an
 * AdsMediaSource with a new AdPlaybackState, pass DecoderCounters to the dispatcher's listener,
 * complete a TaskCompletionSource from FirebaseMessaging, or toggle edge animation on a discovery
 * card list. Any other type goes to WebSocketConnection.f.
 */
package app.dispatch14;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syrino.android.features.carousel.adapters.holders.DiscoveryViewHolder;
import com.syrino.android.features.carousel.data.DiscoveryGroup;
import com.syrino.android.ui.utils.AnimationHelper;
import com.pusher.client.connection.websocket.WebSocketConnection;

import java.util.Arrays;

import lombok.RequiredArgsConstructor;

/**
 * Runs one of several deferred tasks, chosen by its type, on a target with a payload.
 */
@RequiredArgsConstructor
public final class TaskRunnable implements Runnable
{
	/**
	 * Values 0 to 3 pick a case; every other value, negative ones included, takes the default
	 * WebSocketConnection branch.
	 */
	public final int          taskType;
	public final Object target;
	public final Object payload;

	@SuppressWarnings({"unchecked"})
	@Override
	public final void run()
	{
		switch (taskType)
		{
			case 0 -> {
				AdsMediaSource.c_2 handler = (AdsMediaSource.c_2) target;
				AdPlaybackState adPlaybackState = (AdPlaybackState) payload;
				// When handler.b is true the whole update is skipped.
				if (!handler.b) {
					AdsMediaSource adsMediaSource = handler.this$0;
					AdPlaybackState oldState = adsMediaSource.u;
					// The first state allocates one empty row per ad group; later states must keep
					// the same adGroupCount or checkState throws.
					if (oldState == null) {
						adsMediaSource.v = new AdsMediaSource.a_2[adPlaybackState.adGroupCount][];
						// Every slot receives the same zero-length array instance, which holds no
						// elements to share.
						Arrays.fill(adsMediaSource.v, new AdsMediaSource.a_2[0]);
					} else {
						Assertions.checkState(adPlaybackState.adGroupCount == oldState.adGroupCount);
					}
					// The new state is stored before a() and b() run, so both calls see it.
					adsMediaSource.u = adPlaybackState;
					adsMediaSource.a();
					adsMediaSource.b();
				}
			}
			case 1 -> {
				VideoRendererEventListener.EventDispatcher eventDispatcher = (VideoRendererEventListener.EventDispatcher) target;
				DecoderCounters decoderCounters = (DecoderCounters) payload;
				Util.castNonNull(eventDispatcher.b).onVideoEnabled(decoderCounters);
			}
			case 2 -> {
				FirebaseMessaging _this = (FirebaseMessaging) target;
				TaskCompletionSource task = (TaskCompletionSource) payload;
				// Any Exception from a() completes the task with that failure instead, so a waiter
				// on the task always gets an outcome.
				try {
					task.setResult(_this.a());
				} catch (Exception e) {
					task.setException(e);
				}
			}
			case 3 -> {
				DiscoveryViewHolder discoveryViewHolder = (DiscoveryViewHolder) target;
				DiscoveryGroup discoveryGroup = (DiscoveryGroup) payload;

				// sinkingEdges gets true exactly when the group reports no more items.
				AnimationHelper.sinkingEdges(discoveryViewHolder.cardsRecyclerView, !discoveryGroup.hasMore());

			}
			default -> WebSocketConnection.f(((WebSocketConnection) target), (Exception) payload);
		}
	}
}
