/*
 * Picks the cancel-progress colours: the action follows the theme's button colour, while the label
 * ignores the theme and stays a fixed grey.
 */
package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class CancelProgressStyle
{
  fun computeActionColor(themeData: ThemeData): MNColor
  {
    return themeData.buttonColor
  }

  fun computeLabelTextColor(themeData: ThemeData): MNColor
  {
    return MNColor.grey_4
  }
}
