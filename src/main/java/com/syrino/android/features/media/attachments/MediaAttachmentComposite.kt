/*
 * Displays any attachment by choosing one child component that matches the attachment's runtime
 * type and copying the shared model state into it. One instance of each child kind is created up
 * front and reused. Each time onPopulateView runs, it clears the children, then picks, fills, adds
 * and records a single child in component. Later upload-progress changes arrive through
 * onPropertyChanged and are forwarded only to that recorded child, without repopulating. The setup
 * and layout hooks do nothing, so all of the work happens at populate time.
 */
package com.syrino.android.features.media.attachments

import com.syrino.android.R
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.file.FileAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentModel
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachment
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.features.media.attachments.unsupported.UnsupportedAttachmentComponent
import com.syrino.android.features.media.attachments.unsupported.UnsupportedAttachmentModel
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

import com.syrino.android.app.callbacks.MNConsumer

class MediaAttachmentComposite(model: MediaAttachmentModel) : BaseCompositeComponent<MediaAttachmentComposite, MediaAttachmentModel>(model)
{
    /**
     * Each child is built once with its own model and reused across populates. Values left on a
     * child's model by an earlier attachment therefore remain unless onPopulateView overwrites
     * them.
     */
    private val imageComponent = ImageAttachmentComponent(ImageAttachmentModel())
    private val externalLinkComposite = ExternalLinkAttachmentComposite(ExternalLinkAttachmentModel())
    private val internalLinkComposite = InternalLinkAttachmentComposite(InternalLinkAttachmentModel())
    private val videoComponent = VideoAttachmentComponent(VideoAttachmentModel())
    private val fileComponent = FileAttachmentComponent(FileAttachmentModel())
    private val collectionLinkComponent = CollectionLinkAttachmentComponent(CollectionLinkAttachmentModel())
    private val eventLinkComposite = EventLinkAttachmentComposite(EventLinkAttachmentModel())
    private val planLinkComposite = PlanLinkAttachmentComposite(PlanLinkAttachmentModel())
    private val pollLinkComposite = PollLinkAttachmentComposite(PollLinkAttachmentModel())
    private val spaceLinkComposite = SpaceLinkAttachmentComposite(SpaceLinkAttachmentModel())
    private val unsupportedComponent = UnsupportedAttachmentComponent(UnsupportedAttachmentModel())

    /**
     * The child chosen by the latest onPopulateView, and the target of forwarded progress updates.
     * It is null until the first populate.
     */
    var component: BaseComponent<*, out BaseAttachmentModel<*>>? = null
        private set

    override fun onSetupComponents()
    {
        /* leaving blank intentionally */
    }

    override fun onRenderLayout()
    {
        /* leaving blank intentionally */
    }

    override fun onPopulateView()
    {
        // Drops any children added by earlier populates before the new one is added below.
        clearAllComponents()
        // The first matching branch wins, so the order of the cases matters for any type that
        // matches more than one of them. Any type not listed, including EmptyAttachment, falls
        // through to the unsupported component.
        val newComponent: BaseComponent<*, out BaseAttachmentModel<*>> = when (model.attachment)
        {
            is ImageAttachment -> imageComponent
            is ExternalLinkAttachment -> externalLinkComposite
            is InternalLinkAttachment -> internalLinkComposite
            is VideoAttachment -> videoComponent
            is FileAttachment -> fileComponent
            is CollectionLinkAttachment -> collectionLinkComponent
            is EventLinkAttachment -> eventLinkComposite
            is PlanLinkAttachment -> planLinkComposite
            is PollLinkAttachment -> pollLinkComposite
            is SpaceLinkAttachment -> spaceLinkComposite
            else -> unsupportedComponent
        }
        // The child's click is rewired to signal a click on this composite's model, so listeners
        // here receive clicks made on the child. When no handler is set here, the child's handler
        // is cleared, so one set for an earlier attachment does not linger on a reused child.
        if(model.hasClickHandler()) {
            newComponent.model.setOnClickHandler(MNConsumer<Any?> { model.signalClick() })
        } else {
            newComponent.model.setOnClickHandler(null)
        }
        // Copies the shared fields into the child's model. Setting uploadProgress there also
        // clamps the value and announces the change on the child.
        newComponent.model.draftRepositoryKey = model.draftRepositoryKey
        newComponent.model.attachment = model.attachment
        newComponent.model.uploadProgress = model.uploadProgress
        newComponent.model.onRemoveAttachment = model.onRemoveAttachment
        newComponent.model.hasRoundedCorners = model.hasRoundedCorners
        newComponent.model.preloadPlaceholderDrawableRes = model.preloadPlaceholderDrawableRes

        newComponent.model.size = model.size

        // The child is added and recorded only after its model has been filled.
        addComponent(newComponent)
        component = newComponent
    }

    override fun onPropertyChanged(property: String)
    {
        when (property)
        {
            // Progress is pushed straight to the current child without a full repopulate; for
            // example, 40 set here becomes 40 on the child. Before the first populate, component
            // is null and the update is dropped.
            BaseAttachmentModel.CURRENT_PROGRESS_PROPERTY ->
            {
                component?.let {
                    it.model.uploadProgress = model.uploadProgress
                }
            }
            else ->
            {
                super.onPropertyChanged(property)
            }
        }
    }

    companion object
    {
        // Corner radius built from the pixel_8dp dimension resource and held once on the
        // companion.
        val roundedCornerRadius = CornerRadius.singleRes(R.dimen.pixel_8dp)
    }
}
