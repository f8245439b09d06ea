package z9

/** A screen that starts the share flow (its steps are in la.TransferCallbacks and la.RoleCallbacks). */
interface ShareFlowCallbacks
