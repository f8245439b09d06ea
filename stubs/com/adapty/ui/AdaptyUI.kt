// Stand-ins for AdaptyUI 2.x (io.adapty:android-ui), which Maven Central does not serve: the
// paywall view's actions and insets.
package com.adapty.ui

object AdaptyUI {
    sealed class Action {
        object Close : Action()
    }
}

class AdaptyPaywallInsets private constructor(val top: Int, val bottom: Int) {
    companion object {
        @JvmStatic
        fun of(top: Int, bottom: Int) = AdaptyPaywallInsets(top, bottom)
    }
}
