package state

/** Whether the running transfer goes on (true) or is paused (false), as the transfer screen shows it. */
object TransferState {
    @JvmField
    var isRunning: Boolean = true
}
