// Stand-in for input-mask-android's CaretString (com.redmadrobot:input-mask-android, JitPack, not served
// here): a text and the caret position in it.
package com.redmadrobot.inputmask.model

data class CaretString(val string: String, val caretPosition: Int)
