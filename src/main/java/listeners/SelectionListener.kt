package listeners

/** Told when every listed app is selected. */
interface SelectionListener {
    fun onSelectAll()
}
