package repository

import models.SleepingApp

/** Stores (or replaces) the row of an installed app, off the main thread. */
class SaveAppTask(private val repository: AppRepository, private val app: SleepingApp) {
    fun execute() {
        AppRepository.executor.execute { repository.database.appDao.insert(app) }
    }
}
