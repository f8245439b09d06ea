package pb

import com.galrifen.phoneswitch.R
import rb.ResultKeys

/** Video tab of the duplicate finder. */
class VideoFragment : DuplicateFilesFragment(
    DuplicateFinder.VIDEO_EXTENSIONS, R.string.duplicate_no_videos, ResultKeys.ResultType.VIDEOS_DELETED
)
