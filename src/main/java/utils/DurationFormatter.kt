package utils

import java.util.Locale

/** Playing times of the audio preview. */
class DurationFormatter {
    /** "m:ss", or "h:mm:ss" from an hour on. */
    fun milliSecondsToTimer(millis: Long): String {
        val seconds = millis / 1000
        val hours = seconds / 3600
        return if (hours > 0) String.format(Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
        else String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
    }

    /** The position, in seconds, [progress] percent of the way through [totalSeconds]. */
    fun progressToTimer(progress: Int, totalSeconds: Int): Int = (totalSeconds.toLong() * progress / 100).toInt()
}
