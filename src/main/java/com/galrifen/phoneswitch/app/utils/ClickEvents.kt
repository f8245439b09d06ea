package com.galrifen.phoneswitch.app.utils

/** What the settings pages ask their screen to do, over EventBus ("navigate_back", "set_language", ...). */
class ClickEvents(val event: String)
