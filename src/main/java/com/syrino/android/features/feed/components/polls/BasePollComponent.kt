/*
 * Common base for poll widgets, tying each component type to its poll model type.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.ui.components.todo_base.BaseComponent

abstract class BasePollComponent<C : BasePollComponent<C, M>, M : PollModel<M>>(
    model: M
) : BaseComponent<C, M>(model)
