/*
 * Cursor-style paginator where position -1 means no cursor yet; next stores whatever position the
 * caller passes, and reset clears it back to -1.
 */
package com.syrino.android.data.query

class PositionPaginator(override val perPage: Int = 20) : Paginator
{
    var position = -1L
        private set

    override fun isFirstPage(): Boolean = position <= -1

    fun next(newPosition: Long)
    {
        position = newPosition
    }

    override fun reset()
    {
        position = -1
    }

    override fun buildQueryMap(): Map<String, String> {
        val params = mutableMapOf("per_page" to perPage.toString())

        // Any negative position sends only per_page; a position of 57 adds max_position=57.
        if (position > -1)
        {
            params["max_position"] = position.toString()
        }

        return params
    }

    companion object
    {
        // Can use the private position setter because it is declared inside the class; perPage
        // stays at 20.
        fun createDefault(startingPosition: Long = -1): PositionPaginator
        {
            val paginator = PositionPaginator()
            paginator.position = startingPosition
            return paginator
        }
    }
}
