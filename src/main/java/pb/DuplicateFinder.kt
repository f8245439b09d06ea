package pb

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

/**
 * Finds files with equal content: files are first grouped by size, and only files of the same
 * size are read and compared by a SHA-256 digest of their whole content. Names play no part.
 */
object DuplicateFinder {
    val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif")
    val VIDEO_EXTENSIONS = setOf("mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v")

    /** Files under [root] (sub-folders too, hidden ones left out) whose extension is one of [extensions]. */
    fun listFiles(root: File, extensions: Set<String>): List<File> {
        val found = ArrayList<File>()
        val children = root.listFiles() ?: return found
        for (child in children.sortedBy { it.name }) {
            if (child.name.startsWith(".")) continue
            if (child.isDirectory) {
                found.addAll(listFiles(child, extensions))
            } else if (child.extension.lowercase(Locale.ROOT) in extensions) {
                found.add(child)
            }
        }
        return found
    }

    /** Groups of two or more files with equal content, in the order of [files]; empty files are left out. */
    fun findDuplicates(files: List<File>): List<List<File>> =
        files.filter { it.isFile && it.length() > 0 }
            .groupBy { it.length() }.values
            .filter { it.size > 1 }
            .flatMap { sameSize -> sameSize.groupBy { digest(it) }.values.filter { it.size > 1 } }
            .sortedBy { files.indexOf(it[0]) }

    private fun digest(file: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                md.update(buffer, 0, n)
            }
        }
        return BigInteger(1, md.digest()).toString(16)
    }
}
