/*
 * Holds the style that CancelProgressComponent reads its label and action colours from.
 */
package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.ui.components.todo_base.BaseComponentModel

class CancelProgressModel: BaseComponentModel<CancelProgressModel>()
{
  var componentStyle = CancelProgressStyle()
}
