package vc

/** A screen that opens the photo-recovery scan (request 1012) once storage is held. */
interface ScanCallbacks
