package common

import androidx.lifecycle.MutableLiveData

/**
 * Screen mode of SendActivity (BaseActivity.listMode): 0 pick files (or resume), 1 sending,
 * 2 receiving, 3 receiving list. The hubs set it before they open SendActivity.
 */
object SharedDataHolder {
    @JvmField
    val transferMode = MutableLiveData(0)

    /** The same mode under the name the home screen uses. */
    @JvmStatic
    val sendState: MutableLiveData<Int>
        get() = transferMode
}
