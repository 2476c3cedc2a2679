/*
 * Handles a two-argument callback whose argument types depend on kind. Kind 0 treats the arguments
 * as an avatar bar model and an avatar and opens the profile of that avatar's person. Any other
 * kind shows a dark loading dialog and launches purchases. The arguments arrive untyped, so each
 * branch casts them first, and a non-null argument of the wrong type throws ClassCastException.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import app.actions8.PurchaseCallback

public class AvatarProfileConsumer(
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(avatarBarModel: Any?, avatar: Any?) {
        when (kind) {
            0 -> {
                avatarBarModel as AvatarBarModel?
                avatar as Avatar?
                if (avatar != null) {
                    // Nothing opens when the avatar or its person is null.
                    avatar.person?.let { personThinData ->
                        ProfileFragment.createForUser(personThinData.id)
                            .show()
                    }
                }
                return
            }

            else -> {
                avatarBarModel as TextComponent?
                avatar as LinkInfo?
                LoadingDialog.showDark()
                PaymentController.launchPurchases(PurchaseCallback(5))
                return
            }
        }
    }
}
