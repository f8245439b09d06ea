package repository

import android.content.Context
import androidx.room.Room
import com.apps.apprecovery.db.SleepingAppsDB
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app-recovery database. One database per application, so that rows the receiver writes reach
 * the screen's observed list; its queries and the save/remove tasks run on one worker thread.
 */
class AppRepository(context: Context) {
    val database: SleepingAppsDB = open(context.applicationContext)

    companion object {
        const val DB_NAME = "sleeping_apps.db"
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private var db: SleepingAppsDB? = null
        private var dbContext: Context? = null

        @Synchronized
        private fun open(app: Context): SleepingAppsDB {
            if (db == null || dbContext !== app) {
                db = Room.databaseBuilder(app, SleepingAppsDB::class.java, DB_NAME)
                    .setQueryExecutor(executor).build()
                dbContext = app
            }
            return db!!
        }
    }
}
