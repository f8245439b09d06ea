package picker

/** The kinds of files the picker shows, one section each (j9.FileType); the order is setDrawables' order. */
enum class MediaType { Image, Audio, File, Video }
