package transfer

/** Whether the transfer the dashboard started last has this phone sending (true) or receiving. */
object TransferModeHolder {
    @JvmStatic
    var isSender = false
}
