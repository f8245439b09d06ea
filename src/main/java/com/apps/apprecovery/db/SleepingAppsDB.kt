/*
 * Room database with schema version 1 that stores SleepingApp rows and exposes them through a
 * single SleepingAppDao.
 */
package com.apps.apprecovery.db

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.SleepingAppDao
import models.SleepingApp

@Database(entities = [SleepingApp::class], version = 1)
abstract class SleepingAppsDB : RoomDatabase() {


    abstract val appDao: SleepingAppDao

}
