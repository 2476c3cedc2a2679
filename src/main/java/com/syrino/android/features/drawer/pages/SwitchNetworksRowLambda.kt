/*
 * Draws the content of a row that offers switching networks: a 24dp switch icon followed by the
 * localized switch-networks label. Both are tinted with the theme's text-on-header color.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.component.text.TextComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme

/**
 * This is a RowScope lambda value, so a Row can take it directly as its content, and the icon and
 * text are placed side by side in call order. The icon takes 16 + 24 + 8 = 48dp of width, so the
 * label starts 48dp from the row's start. The icon is 24 + 8 = 32dp tall, and the text's 11dp top
 * and 9dp bottom padding sit it beside that.
 */
internal val SwitchNetworksRowLambda: @Composable RowScope.() -> Unit = {
    IconComponent(
        R.drawable.switch_24,
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 8.dp
            )
            .size(24.dp),
        color = MNTheme.colors.themeData.textOnHeaderColor,
    )
    TextComponent(
        text = MNString.fromStringRes(R.string.switch_networks),
        modifier = Modifier.padding(
            start = 0.dp,
            top = 11.dp,
            end = 0.dp,
            bottom = 9.dp
        ),
        style = MNTheme.typography.textStyle3,
        weight = FontWeight.Normal,
        color = MNTheme.colors.themeData.textOnHeaderColor,
    )
}
