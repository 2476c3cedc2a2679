/*
 * Adds one full-viewport item per map entry to a lazy list, keyed by the entry's Int key, so the
 * index finders above can compare visible keys against 0 and the last key. Each item shows the
 * entry's value as centered red text on a coloured surface.
 */
package app.listoverlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

class MapItemsBuilder(val messages: Map<Int, String>) : Function1<LazyListScope, Unit> {
  override fun invoke(scope: LazyListScope) {
    // Copies entries into a List, the form the items call takes.
    val entries = messages.entries.toList()
    scope.items(
      items = entries,
      key = EntryKeyExtractor,
    ) { item ->
      Surface(
        modifier = Modifier
          .fillParentMaxSize()
          .background(color = Color.Gray),
        color = if (item.key == 0) Color.Cyan else Color.Yellow,
      ) {
        Column(
          Modifier
            .fillMaxSize()
            .wrapContentHeight(Alignment.CenterVertically),
        ) {
          Text(
            text = item.value,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.headlineMedium.copy(
              fontWeight = FontWeight.SemiBold,
              textAlign = TextAlign.Center,
            ),
            color = Color.Red,
          )
        }
      }
    }
  }
}
