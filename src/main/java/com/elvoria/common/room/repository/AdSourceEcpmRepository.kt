/*
 * Wraps the AdSourceEcpm DAO: insert blocks the caller while the write runs on Dispatchers.IO;
 * query suspends, so callers need a coroutine.
 */
package com.elvoria.common.room.repository

import com.elvoria.common.room.AppDatabase
import com.elvoria.common.room.dao.AdSourceEcpmDao
import com.elvoria.common.room.entity.AdSourceEcpm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object AdSourceEcpmRepository {
    /**
     * Fetched once, when the object is first used.
     */
    private val mAdSourceEcpmDao: AdSourceEcpmDao = AppDatabase.getInstance().getAdSourceEcpmDao()
    fun insert(element: AdSourceEcpm): Unit = runBlocking(Dispatchers.IO) {
        mAdSourceEcpmDao.insert(element)
    }
    suspend fun query(id: String) = mAdSourceEcpmDao.query(id)

}
