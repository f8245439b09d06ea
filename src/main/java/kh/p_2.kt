package kh

/** The name a picked file shows under (the app's own class): the name itself, else [fallback]. */
object p_2 {
    @JvmStatic
    fun T(name: String?, fallback: String): String = name?.takeIf { it.isNotBlank() } ?: fallback
}
