package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import models.SleepingApp

/** Access to the SleepingApps table; the code Room would generate is SleepingAppDao_Impl. */
@Dao
interface SleepingAppDao {
    /** A package installed again replaces its row (pkgName is unique). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(app: SleepingApp)

    /** Marks the package's row as removed; returns the number of rows changed. */
    @Query("UPDATE SleepingApps SET isSleeping = 1 WHERE pkgName = :pkgName")
    fun markSleeping(pkgName: String): Int

    /** The removed apps, by name. */
    @Query("SELECT * FROM SleepingApps WHERE isSleeping = 1 ORDER BY appName COLLATE NOCASE ASC")
    fun getAllApps(): LiveData<List<SleepingApp>>
}
