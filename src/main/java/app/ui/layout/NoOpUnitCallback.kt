/*
 * Singleton () -> Unit that does nothing, for places where a callback is required.
 */
package app.ui.layout

object NoOpUnitCallback : () -> Unit
{
    override fun invoke() {}
}
