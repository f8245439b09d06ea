package adoptions

/** Look of an ad slot (0: the default). */
class BannerOptions {
    var style: Int = 0
}
