package com.syrino.android.app.component.edit

/**
 * Regular expressions an edit field's input can be validated against.
 */
enum class EditComponentCannedPatterns(val pattern: String)
