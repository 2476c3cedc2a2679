/*
 * Draws an ImageModel's source as a Compose image, either a bundled drawable or a URL loaded
 * asynchronously through Coil. Drawable sources go straight to painterResource. URL sources first
 * get a painter for their optional placeholder, a ContentScale mapped from their scale type and an
 * aspect-ratio constraint, and they report load results back through the source's own onSuccess
 * and onError callbacks. Both branches add semantics properties that record the source's id, or
 * its url, scale and ratio, on the drawn node. A preview composable draws one image of each kind.
 */
package com.syrino.android.ui.compose.components.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter

import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.get
import com.syrino.android.ui.components.semantics.setSemanticAspectRatio
import com.syrino.android.ui.components.semantics.setSemanticImageId
import com.syrino.android.ui.components.semantics.setSemanticImageScale
import com.syrino.android.ui.components.semantics.setSemanticUrl

import timber.log.Timber

/**
 * The caller's modifier is extended rather than replaced, so any sizing, clipping or background
 * the caller sets is applied before the modifiers added here.
 */
@Composable
fun ImageComponent(model: ImageModel, modifier: Modifier = Modifier) {
    val image = model.image
    // A blank description becomes null, which Compose treats as a decorative image with nothing
    // announced to accessibility services; the preview's MNString.EMPTY values take this path.
    val contentDescription = image.contentDescription.get().ifBlank { null }
    when (image) {
        is ImageResourceId -> Image(
            painter = painterResource(id = image.imageResourceId),
            contentDescription = contentDescription,
            modifier = modifier.semantics { setSemanticImageId(image.imageResourceId) }
        )
        is UrlImage -> {
            // The placeholder may be a URL loaded by its own async painter or a drawable; when it
            // is null, Coil shows nothing while loading or after a failure.
            val placeholder = when (val placeholder = image.placeholder) {
                is UrlImage -> rememberAsyncImagePainter(placeholder.imageUrl)
                is ImageResourceId -> painterResource(placeholder.imageResourceId)
                null -> null
            }

            val scale = when (image.scaleType) {
                ImageScale.FIT -> ContentScale.Fit
                ImageScale.CROP -> ContentScale.Crop
            }

            // One placeholder painter serves the loading, error and fallback states, so a failed
            // load or a null URL shows the placeholder again instead of an empty box. Compose's
            // aspectRatio rejects a ratio that is not above zero, so image.aspectRatio.ratio must
            // be positive.
            AsyncImage(
                model = image.imageUrl,
                contentDescription = contentDescription,
                onLoading = {
                    if (RemoteAsset.LOG_IMAGE_LOADS) {
                        Timber.d("Loading image: ${image.imageUrl}")
                    }
                },
                onSuccess = {
                    if (RemoteAsset.LOG_IMAGE_LOADS) {
                        Timber.d("Successfully loaded image: ${image.imageUrl}, from source ${it.result.dataSource}")
                    }
                    image.onSuccess?.invoke()
                },
                onError = {
                    if (RemoteAsset.LOG_IMAGE_LOADS) {
                        // The throwable's message can be null and is then logged as the text
                        // "null". The onError callback receives the throwable whether or not
                        // logging is on.
                        Timber.e("Failed to load image: ${image.imageUrl}, error: ${it.result.throwable.message}")
                    }
                    image.onError?.invoke(it.result.throwable)
                },
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder,
                contentScale = scale,
                modifier = modifier
                    .aspectRatio(image.aspectRatio.ratio)
                    .semantics {
                        // These values come from the request, not from what Coil loaded, so
                        // anything reading the semantics sees the url, scale type and ratio that
                        // were asked for.
                        setSemanticUrl(image.imageUrl)
                        setSemanticImageScale(image.scaleType)
                        setSemanticAspectRatio(image.aspectRatio)
                    }
            )
        }
    }
}

@Preview
@Composable
private fun ImageComponentPreview() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ImageComponent(
            model = ImageModel(
                image = ImageResourceId(
                    imageResourceId = R.drawable.greyed_default_avatar,
                    contentDescription = MNString.EMPTY,
                )
            ),
            modifier = Modifier
                .background(Color.Yellow)
                .size(150.dp)
        )
        // The clip comes before the background, so the cyan fill is cut to a circle, and the image
        // drawn inside is clipped the same way.
        val modifier = Modifier
            .clip(CircleShape)
            .background(Color.Cyan)
            .size(100.dp, 100.dp)
        // Exercises the URL branch with a drawable placeholder, which is also what appears if the
        // URL fails to load.
        ImageComponent(
            model = ImageModel(
                image = UrlImage(
                    imageUrl = "https://images.example/preview/sample.gif",
                    placeholder = ImageResourceId(
                        imageResourceId = R.drawable.greyed_default_avatar,
                        contentDescription = MNString.EMPTY,
                    ),
                    contentDescription = MNString.EMPTY
                )
            ),
            modifier = modifier
        )
    }
}
