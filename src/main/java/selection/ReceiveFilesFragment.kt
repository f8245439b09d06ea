package selection

import transferui.TransferProgressFragment

/** The list of files coming in, each with its state. */
class ReceiveFilesFragment : TransferProgressFragment()
