package home

/** The transfer actions of the dashboard's top strip. */
interface HomeActionListener {
    /** The other phone is an Android phone that sends ([v] as the chooser reports it). */
    fun onAndroidReceiverSelected(v: Boolean)

    /** The other phone is an iPhone that sends. */
    fun onIosReceiverSelected(v: Boolean)

    /** Send files: the permissions sending needs are held. */
    fun onSendClicked()
}
