package models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One recorded app in the SleepingApps table: what AppRecoveryReceiver read when the package was
 * installed, kept after it is removed (isSleeping) so that it can be found and reinstalled.
 * The columns are those of SleepingAppsDB_Impl; pkgName is unique.
 */
@Entity(tableName = "SleepingApps", indices = [Index(value = ["pkgName"], unique = true)])
data class SleepingApp(
    val pkgName: String,
    val appName: String,
    val versionCode: String,
    val apkLength: String,
    val installDate: String,
    val iconPath: String,
    val isSleeping: Boolean,
    @PrimaryKey(autoGenerate = true) var id: Int = 0
)
