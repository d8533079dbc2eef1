/*
 * Singleton that passes AdLog reads, inserts and batch deletes to the DAO, blocking each caller
 * until the call returns.
 */
package com.elvoria.common.room.repository

import com.elvoria.common.room.AppDatabase
import com.elvoria.common.room.dao.AdLogDao
import com.elvoria.common.room.entity.AdLog
import kotlinx.coroutines.runBlocking

object AdLogRepository {
    private val mAdLogDao: AdLogDao = AppDatabase.getInstance().getAdLogDao()

    /**
     * runBlocking with no dispatcher starts the block on the calling thread and holds that thread
     * until it finishes.
     */
    fun getAllAdLog(): List<AdLog> = runBlocking {
        mAdLogDao.getAllAdLog()
    }

    fun insert(element: AdLog): Unit = runBlocking {
        mAdLogDao.insert(element)
    }

    fun deleteList(element: List<AdLog>): Unit = runBlocking {
        mAdLogDao.deleteList(element)
    }

}
