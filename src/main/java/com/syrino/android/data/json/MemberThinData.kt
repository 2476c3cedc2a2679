package com.syrino.android.data.json

/**
 * A member as lists and menus see them: the thin person fields. Full profiles extend it.
 */
open class MemberThinData : PersonThinData()
