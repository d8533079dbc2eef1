package com.elvoria.common.room.repository

import com.elvoria.common.room.AppDatabase
import com.elvoria.common.room.dao.DownloadMediaDao
import com.elvoria.common.room.entity.DownloadMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object DownloadMediaRepository {
    /**
     * One DAO instance, taken from AppDatabase the first time this object is used.
     */
    private val mDownloadMeDoubleDao: DownloadMediaDao = AppDatabase.getInstance().getDownloadMediaDao()

    /**
     * Blocking write: the calling thread waits while Dispatchers.IO runs the DAO call.
     */
    fun insertDownloadMedia(element: DownloadMedia): Unit = runBlocking(Dispatchers.IO) {
        mDownloadMeDoubleDao.insertDownloadMedia(element)
    }

    /**
     * The reads and the install-count update suspend, so they must be called from a coroutine.
     */
    suspend fun getDownloadMediaToInstallByAdType(adType: Int) = mDownloadMeDoubleDao.getDownloadMediaToInstallByAdType(adType)
    suspend fun getDownloadMediaToInstallByEcpm() = mDownloadMeDoubleDao.getDownloadMediaToInstallByEcpm()
    suspend fun updateDownloadMediaInstallCounts(apkFileName: String, adSourceUnitId: String, apkInstallCounts: Int, adSourceInstallCounts: Int) {
        mDownloadMeDoubleDao.updateDownloadMediaInstallCounts(apkFileName, adSourceUnitId, apkInstallCounts, adSourceInstallCounts)
    }
    fun updateDownloadMediaStatus(apkFileName: String, status: Int): Unit = runBlocking(Dispatchers.IO) {
        mDownloadMeDoubleDao.updateDownloadMediaStatus(apkFileName, status)
    }
    suspend fun getDownloadMediaById(id: String) = mDownloadMeDoubleDao.getDownloadMediaById(id)

}
