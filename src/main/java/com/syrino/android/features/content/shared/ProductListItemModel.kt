/*
 * Holds the data for one product row and can build it from an OwnableSpace. Fields can only be set
 * from inside the class, through setters that each return the same instance so calls can be
 * chained. The has* checks tell ProductListItemComponent which parts to show. fromSpace creates a
 * fresh model and runs updateFromSpace, which asks the current user for access to decide the
 * purchase state and the context line.
 */
package com.syrino.android.features.content.shared

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class ProductListItemModel : BaseComponentModel<ProductListItemModel>() {
   /**
    * A blank value, including this empty default, makes hasAvatar false.
    */
   var avatarUrl: String = ""
      private set
   var mainTitle: MNString = MNString.EMPTY
      private set
   var isAlreadyPurchased: Boolean = false
      private set
   var contextTitle: MNString = MNString.EMPTY
      private set
   var description: MNString = MNString.EMPTY
      private set
   /**
    * Defaults to true, so the connector line shows unless hideLine or toggleLine(false) is called.
    */
   private var showLine: Boolean = true

   fun hasAvatar() = avatarUrl.isNotBlank()

   fun hasMainTitle() = mainTitle.isNotBlank()

   fun hasContextTitle() = contextTitle.isNotBlank()

   fun hasDescription() = description.isNotBlank()

   val hasLine: Boolean get() = showLine

   fun showLine(): ProductListItemModel {
      return toggleLine(true)
   }

   fun hideLine(): ProductListItemModel {
      return toggleLine(false)
   }

   fun toggleLine(show: Boolean): ProductListItemModel {
      showLine = show
      return this
   }

   fun setAvatar(avatar: String): ProductListItemModel {
      this.avatarUrl = avatar
      return this
   }

   fun setMainTitle(mainTitle: String): ProductListItemModel {
      this.mainTitle = MNString.fromString(mainTitle)
      return this
   }

   fun setContextTitle(contextTitle: String): ProductListItemModel {
      this.contextTitle = MNString.fromString(contextTitle)
      return this
   }

   fun setContextTitle(contextTitle: MNString): ProductListItemModel {
      this.contextTitle = contextTitle
      return this
   }

   fun setDescription(description: String): ProductListItemModel {
      this.description = MNString.fromString(description)
      return this
   }

   /**
    * Overwrites the avatar, purchase flag, main title and description on every call. For a Network
    * space it leaves contextTitle as it was, so a reused model keeps its earlier context title.
    */
   fun updateFromSpace(space: OwnableSpace): ProductListItemModel {
      setAvatar(space.lightAvatarUrl)

      // The purchase state is taken from the current user at call time. It does not follow later
      // access changes until updateFromSpace runs again.
      isAlreadyPurchased = User.current().hasAccessToSpace(space.id)

      // Network spaces get no context title. A purchased non-network space shows siloName inside
      // the space_purchased_template string resource, and an unpurchased one shows siloName as it
      // is.
      if (space !is Network) {
         if (isAlreadyPurchased) {
            contextTitle = MNString.fromStringRes(R.string.space_purchased_template, space.siloName)
         } else {
            setContextTitle(space.siloName)
         }
      }

      setMainTitle(space.name)
      setDescription(space.subtitle)
      return this
   }

   companion object {
      fun fromSpace(space: OwnableSpace): ProductListItemModel {
         return ProductListItemModel().updateFromSpace(space)
      }
   }
}
