/*
 * Shows the view-based AvatarView inside Compose, loading its image from a URL. One Avatar model
 * is remembered and handed to the view once, when the view is created. On each recomposition the
 * current URL is written into that shared model and the view is refreshed.
 */
package com.syrino.android.app.component.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.models.view.AvatarStyleModel
import com.syrino.android.ui.components.semantics.setSemanticUrl
import com.syrino.android.ui.views.AvatarView

@Composable
fun AvatarComponent(
    url: String,
    modifier: Modifier = Modifier,
    styleModel: AvatarStyleModel? = remember { AvatarStyleModel() }
) {
    val avatar = remember {
        Avatar().apply {
            updateTrackingMode = Avatar.UpdateTrackingMode.NONE
        }
    }

    val finalModifier = modifier.semantics { setSemanticUrl(url) }

    AndroidView(
        factory = { context ->
            AvatarView(context).apply {
                model = avatar
                // The style is applied only here, so it is set once when the view is created. A
                // null styleModel leaves the view's own style untouched.
                styleModel?.let { this.styleModel = it }
            }
        },
        update = { view ->
            // The view shares the remembered avatar, so only the URL needs refreshing
            avatar.avatarUrl = url
            view.refresh()
        },
        modifier = finalModifier
    )
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun AvatarComponentPreview() {
    MNTheme {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The preview uses the remembered default style model in the app theme.
            AvatarComponent(
                url = "https://static.remove.bg/sample-gallery/graphics/bird-thumbnail.jpg"
            )
        }
    }
}
