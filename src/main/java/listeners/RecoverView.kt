package listeners

/** The app-recovery screen as its loader and list see it. */
interface RecoverView {
    fun observeApps()
    fun showRestorePrompt(position: Int)
}
