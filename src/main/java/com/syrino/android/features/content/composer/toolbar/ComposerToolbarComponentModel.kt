/*
 * Holds the composer toolbar's state and callbacks: toggle flags, optional listeners, click
 * handlers, and feature support flags. The support flags are read from Network.current() once,
 * when the model is constructed. draftPost, spaceId and isAttachmentButtonsEnabled store nothing.
 * Each read looks up DraftRepository again with draftRepositoryKey, so they always follow the
 * current key.
 */
package com.syrino.android.features.content.composer.toolbar

import app.actions2.ViewActionTask
import app.dispatch11.DispatchingAction
import app.dispatch11.MultiAction
import app.dispatch6.UiAction

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.MemberMention
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ComposerToolbarComponentModel : BaseComponentModel<ComposerToolbarComponentModel>() {

  // Mentions
  var mentionsToggled = false
  // Hashtags
  var hashtagsToggled = false
  var optionsMenuToggled = false
  var makeItBetterButtonToggled = false
  var onImagePicked: MNConsumer<LocalFileInfo>? = null
  var onFilePicked: MNConsumer<LocalFileInfo>? = null

  var onMentionSuggestionSelected: MNConsumer<MemberMention>? = null

  var onHashtagSuggestionSelected: MNConsumer<HashtagData>? = null
  var onHashtagButtonClicked: MNAction? = null

  var onSuggestionsToggled: MNConsumer<Boolean>? = null

  var onRemoveAttachment: MNAction? = null

  var onOptionMenuOptionClicked: MNConsumer<String>? = null

  var onOptionMenuUndoClicked: MNAction? = null

  /**
   * Each default click handler wraps the clicked component in an action object and runs it at
   * once. Assigning a new consumer replaces that behavior completely.
   */
  var onMediaClicked: MNConsumer<ComposerToolbarComponent> = MNConsumer { MultiAction(it, 2).run() }
  var onPhotoClicked: MNConsumer<ComposerToolbarComponent> = MNConsumer { ViewActionTask(it, 1).run() }
  var onFileClicked: MNConsumer<ComposerToolbarComponent> = MNConsumer { UiAction(it, 3).run() }
  var onGifClicked: MNConsumer<ComposerToolbarComponent> = MNConsumer { DispatchingAction(it, 2).run() }
  /**
   * These default to RxUtil.getEmptyConsumer(), so callers that never assign them still get a
   * non-null consumer to call.
   */
  var onSuggestionSelected: MNConsumer<ComposerToolbarComponent> = RxUtil.getEmptyConsumer()
  var onResultSelectedCallback: MNConsumer<ComposerToolbarComponent> = RxUtil.getEmptyConsumer()

  /**
   * Set once the hashtag prompt coachmark has been scheduled.
   */
  var shouldShowHashtagPrompt = false

  var isVideoPostEnabled = false

  /**
   * draftPost reads the repository with this key on every access, so set it before reading
   * draftPost, spaceId or isAttachmentButtonsEnabled.
   */
  var draftRepositoryKey = String.empty()

  /**
   * Flags are evaluated once, when the model is created. A flag that changes later is not picked
   * up unless the property is assigned again.
   */
  var supportGifAttachments = Network.current().isFeatureFlagEnabled(FeatureFlag.GIF_PICKER)

  /**
   * The hashtag prompt needs both HASHTAGS and HASHTAGS_PROMPT; if either one is off, this is
   * false.
   */
  var supportHashtagPrompt = Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAGS)
      && Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAGS_PROMPT)

  var supportMakeItBetter = Network.current().isFeatureFlagEnabled(FeatureFlag.MAKE_IT_BETTER)

  var hashtagEntityType = HashtagEntityType.NONE
  var hashtagField = HashtagField.NONE

  /**
   * If the repository entry is not a DraftPost (for example null or another type), this returns
   * DraftQuickPost.create(). That result is never stored back, so changes made to it are not kept
   * for the next read.
   */
  val draftPost: DraftPost<out PostCard>
    get() = when (val draft = DraftRepository.get(draftRepositoryKey)) {
      is DraftPost<*> -> draft
      else -> DraftQuickPost.create()
    }

  /**
   * This goes through draftPost, so the id is re-resolved from the repository on every read.
   */
  val spaceId: Long
    get() = draftPost.owningSpaceTag.id

  /**
   * This is true only when the post type is exactly "tip"; every other type disables the
   * attachment buttons.
   */
  val isAttachmentButtonsEnabled: Boolean
    get() = draftPost.postType == "tip"
}
