package pb

import com.galrifen.phoneswitch.R
import rb.ResultKeys

/** Image tab of the duplicate finder. */
class ImageFragment : DuplicateFilesFragment(
    DuplicateFinder.IMAGE_EXTENSIONS, R.string.duplicate_no_images, ResultKeys.ResultType.IMAGES_DELETED
)
