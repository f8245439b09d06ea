package com.galrifen.phoneswitch.app.setting.model

/** One row of the language list. */
class Country(val name: String, val code: String, val flagResourceId: Int, var isSelected: Boolean = false)
