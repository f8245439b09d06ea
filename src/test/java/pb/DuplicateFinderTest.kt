/*
 * Checks that DuplicateFinder groups files by equal content rather than by name or size alone,
 * leaves empty files out, and lists only files with the tab's extensions outside dot-prefixed
 * folders.
 */
package pb

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class DuplicateFinderTest {
    /**
     * TemporaryFolder gives each test a fresh directory that JUnit deletes afterwards.
     */
    @get:Rule val tmp = TemporaryFolder()

    private fun file(path: String, content: String) =
        File(tmp.root, path).apply { parentFile!!.mkdirs(); writeText(content) }

    @Test
    fun groupsFilesWithEqualContentWhateverTheirNames() {
        val photo = file("DCIM/photo.jpg", "AAAA")
        val copy = file("Download/saved/IMG_2.jpg", "AAAA")
        file("DCIM/other.jpg", "BBBB") // same size, other content
        file("Download/photo.jpg", "CCCC") // same name as photo.jpg, other content
        file("DCIM/longer.jpg", "AAAAA")
        val files = DuplicateFinder.listFiles(tmp.root, DuplicateFinder.IMAGE_EXTENSIONS)
        // Only photo and copy share both size and bytes: other.jpg matches on size only,
        // Download/photo.jpg on name only, and longer.jpg on neither.
        assertEquals(listOf(listOf(photo, copy)), DuplicateFinder.findDuplicates(files))
    }

    @Test
    fun leavesEmptyFilesOut() {
        val files = listOf(file("a.jpg", ""), file("b.jpg", ""))
        // The two empty files have equal content, yet no group is formed for them.
        assertEquals(emptyList<List<File>>(), DuplicateFinder.findDuplicates(files))
    }

    @Test
    fun listsOnlyTheTabsMediaOutsideHiddenFolders() {
        val image = file("DCIM/IMG_1.JPG", "x")
        file("DCIM/.thumbnails/IMG_1.jpg", "x")
        file("DCIM/clip.mp4", "x")
        file("notes.txt", "x")
        // The upper-case .JPG still counts as an image, while the .thumbnails copy, the video and
        // the text file are all left out.
        assertEquals(listOf(image), DuplicateFinder.listFiles(tmp.root, DuplicateFinder.IMAGE_EXTENSIONS))
    }
}
