/*
 * Draws the live string resource in upper case, bold and white on a color_2 tag with 4 dp rounded
 * corners. It has no parameters besides the modifier, so the tag always looks the same.
 */
package com.syrino.android.app.component.indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.component.text.TextComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme

/**
 * A "LIVE" tag marking a space where a live stream is on.
 */
@Composable
fun LiveActivityIndicator(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // background comes before padding, so the rounded fill also covers the 6 dp horizontal and 2
    // dp vertical padding around the text.
    Box(
        modifier = modifier
            .background(Color(MNColor.color_2.get(context)), RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp)
    ) {
        // withUpperCase is applied to the string resource, so the translated text is also shown in
        // capitals.
        TextComponent(
            text = MNString.fromStringRes(R.string.live).withUpperCase(),
            style = MNTheme.typography.textStyle5,
            weight = FontWeight.Bold,
            color = MNColor.white,
        )
    }
}
