/*
 * Maps an entry to its Int key, used as a stable list-item key.
 */
package app.listoverlay

object EntryKeyExtractor : Function1<Map.Entry<Int, String>, Int> {
  override fun invoke(entry: Map.Entry<Int, String>): Int = entry.key
}
