/*
 * Wraps a GifData in an instance that can only be built through the companion, either empty or
 * from given data.
 */
package com.syrino.android.features.content.gifs.data

import com.syrino.android.data.json.gif.GifData

class Gif private constructor(
    val gifData: GifData
){
    companion object {
        @JvmStatic
        fun empty(): Gif = Gif(GifData())
        @JvmStatic
        fun create(gif: GifData): Gif { return Gif(gif) }
    }
}
