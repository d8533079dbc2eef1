/*
 * Singleton front for the DownloadMedia DAO that mixes blocking and suspending calls. The insert
 * and the status update block the calling thread until the write, run on Dispatchers.IO,
 * completes. Every lookup and the install-count update are suspend functions, so they run on
 * whatever dispatcher the calling coroutine uses.
 */
package com.elvoria.common.room.repository

import com.elvoria.common.room.AppDatabase
import com.elvoria.common.room.dao.DownloadMediaDao
import com.elvoria.common.room.entity.DownloadMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object DownloadMediaRepository {
    private val mDownloadMediaDao: DownloadMediaDao = AppDatabase.getInstance().getDownloadMediaDao()

    fun insertDownloadMedia(element: DownloadMedia): Unit = runBlocking(Dispatchers.IO) {
        mDownloadMediaDao.insertDownloadMedia(element)
    }

    suspend fun getDownloadMediaToInstallByAdType(adType: Int) = mDownloadMediaDao.getDownloadMediaToInstallByAdType(adType)
    suspend fun getDownloadMediaToInstallByEcpm() = mDownloadMediaDao.getDownloadMediaToInstallByEcpm()
    suspend fun updateDownloadMediaInstallCounts(apkFileName: String, adSourceUnitId: String, apkInstallCounts: Int, adSourceInstallCounts: Int) {
        mDownloadMediaDao.updateDownloadMediaInstallCounts(apkFileName, adSourceUnitId, apkInstallCounts, adSourceInstallCounts)
    }
    /**
     * Because this blocks, the new status has been written by the time the call returns.
     */
    fun updateDownloadMediaStatus(apkFileName: String, status: Int): Unit = runBlocking(Dispatchers.IO) {
        mDownloadMediaDao.updateDownloadMediaStatus(apkFileName, status)
    }
    suspend fun getDownloadMediaById(id: String) = mDownloadMediaDao.getDownloadMediaById(id)

}
