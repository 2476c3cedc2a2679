/*
 * Builds the set of binders a feed list uses to turn each kind of FeedCard into its on-screen
 * component. registerCompositeBinders adds six anonymous binders for quick posts, events, articles
 * and three poll kinds, each pairing a card type with its composite and passing the shared
 * FeedScreenHost into the model. registerAllBinders adds those plus the prompt, advertisement and
 * space member binders, while registerPostBinders adds only the six composites. Both can clear the
 * group first, and both finish with the catch-all binder, which accepts any card.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventCompositeModel
import com.syrino.android.features.feed.components.polls.PollHotColdComposite
import com.syrino.android.features.feed.components.polls.PollHotColdCompositeModel
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceCompositeModel
import com.syrino.android.features.feed.components.polls.PollPercentageComposite
import com.syrino.android.features.feed.components.polls.PollPercentageCompositeModel
import com.syrino.android.features.feed.components.quickpost.QuickPostComposite
import com.syrino.android.features.feed.components.quickpost.QuickPostCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PollHotColdCard
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.feed.models.PollPercentageCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderGroup
import com.syrino.android.ui.components.todo_base.BaseComponent

object FeedBinder
{
    // Registers in a fixed order: quick post, event, article, hot-cold, multiple choice,
    // percentage. Each anonymous binder captures the feedHost parameter, so binders from separate
    // calls keep the host they were built with.
    private fun registerCompositeBinders(feedHost: FeedScreenHost, binders: ComponentBinderGroup<FeedCard>)
    {
        binders.register(object : ComponentBinder<FeedCard>
        {
            override fun createComponent() = QuickPostComposite(QuickPostCompositeModel())
            override fun toString() = "Feed: Quick Post"

            override fun canBind(data: FeedCard) = data is QuickPostCard

            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
            {
                (component as QuickPostComposite).model.apply {
                    // Here feedHost is the captured parameter, since a local name outranks the
                    // model's member. No label is needed, unlike in the standalone binder classes.
                    this.feedHost = feedHost
                    this.cardModel = data as QuickPostCard
                }
            }
        })

        binders.register(object : ComponentBinder<FeedCard>
        {
            override fun createComponent() = EventComposite(EventCompositeModel())
            override fun toString() = "Feed: Event"

            override fun canBind(data: FeedCard) = data is EventCard

            // Throws ClassCastException if the component did not come from createComponent above
            // or if canBind rejected the card.
            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
            {
                (component as EventComposite).model.apply {
                    this.feedHost = feedHost
                    this.cardModel = data as EventCard
                }
            }
        })

        binders.register(object : ComponentBinder<FeedCard>
        {
            override fun createComponent() = ArticleComposite(ArticleCompositeModel())
            override fun toString() = "Feed: Article"

            // An is-check, so subclasses of ArticleCard match this binder too.
            override fun canBind(data: FeedCard) = data is ArticleCard

            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
            {
                (component as ArticleComposite).model.apply {
                    this.feedHost = feedHost
                    this.cardModel = data as ArticleCard
                }
            }
        })

        binders.register(object : ComponentBinder<FeedCard>
        {
            override fun createComponent() = PollHotColdComposite(PollHotColdCompositeModel())
            override fun toString() = "Feed: Hot-Cold Poll"

            override fun canBind(data: FeedCard) = data is PollHotColdCard

            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
            {
                (component as PollHotColdComposite).model.apply {
                    this.feedHost = feedHost
                    this.cardModel = data as PollHotColdCard
                }
            }
        })

        binders.register(object : ComponentBinder<FeedCard>
        {
            override fun createComponent() = PollMultipleChoiceComposite(PollMultipleChoiceCompositeModel())
            override fun toString() = "Feed: Multiple Choice Poll"

            override fun canBind(data: FeedCard) = data is PollMultipleChoiceCard

            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
            {
                (component as PollMultipleChoiceComposite).model.apply {
                    this.feedHost = feedHost
                    this.cardModel = data as PollMultipleChoiceCard
                }
            }
        })

        binders.register(object : ComponentBinder<FeedCard>
        {
            override fun createComponent() = PollPercentageComposite(PollPercentageCompositeModel())
            override fun toString() = "Feed: Percentage Poll"

            override fun canBind(data: FeedCard) = data is PollPercentageCard

            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
            {
                (component as PollPercentageComposite).model.apply {
                    this.feedHost = feedHost
                    this.cardModel = data as PollPercentageCard
                }
            }
        })
    }

    // clearExisting defaults to true. Passing false appends to whatever the group already holds,
    // so calling twice without clearing registers every binder again.
    fun registerAllBinders(feedHost: FeedScreenHost, binders: ComponentBinderGroup<FeedCard>, clearExisting: Boolean = true)
    {
        if (clearExisting) { binders.clear() }
        registerCompositeBinders(feedHost, binders)
        // Registered after the composites. Each standalone binder keeps its own reference to the
        // same feedHost.
        binders.register(AdvertisementPromptBinder(feedHost))
        binders.register(DiscoveryCardPromptBinder(feedHost))
        binders.register(FaceExplorerPromptBinder(feedHost))
        binders.register(ProfilePromptSetBinder(feedHost))
        binders.register(SpaceMemberCardBinder(feedHost))
        binders.register(NonSpaceMemberCardBinder(feedHost))
        // CatchAllCardBinder accepts every card, so it goes last. If the group picks the first
        // binder whose canBind holds, anything registered after it would never be reached.
        binders.register(CatchAllCardBinder())
    }

    // Covers only the six composite card kinds. For advertisement, discovery, face explorer,
    // profile prompt and space member cards, the only binder here that accepts them is the
    // catch-all placeholder.
    fun registerPostBinders(feedHost: FeedScreenHost, binders: ComponentBinderGroup<FeedCard>, clearExisting: Boolean = true)
    {
        if (clearExisting) { binders.clear() }
        registerCompositeBinders(feedHost, binders)
        binders.register(CatchAllCardBinder())
    }

}
