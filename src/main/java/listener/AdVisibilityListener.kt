package listener

/** Told when the dashboard strip's ad page comes into view ([maybeShowAds]) or another page does. */
interface AdVisibilityListener {
    fun maybeShowAds()

    fun onNoOp()
}
