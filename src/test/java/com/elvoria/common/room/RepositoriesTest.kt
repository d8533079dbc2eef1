/*
 * Checks the three repositories by writing rows, reading them back through their queries and
 * comparing them with the data classes' equality. Ad logs come back in insert order and are
 * deleted by passing rows that were read back. Ecpm rows replace each other on a repeated source
 * id. Download media are filtered by status and type, ordered by ecpm, and updated by apk name, or
 * by apk name and unit.
 */
package com.elvoria.common.room

import com.elvoria.common.room.entity.AdLog
import com.elvoria.common.room.entity.AdSourceEcpm
import com.elvoria.common.room.entity.DownloadMedia
import com.elvoria.common.room.entity.DownloadMedia.Companion.STATUS_DOWNLOADING
import com.elvoria.common.room.entity.DownloadMedia.Companion.STATUS_INSTALLED
import com.elvoria.common.room.entity.DownloadMedia.Companion.STATUS_TO_INSTALL
import com.elvoria.common.room.repository.AdLogRepository
import com.elvoria.common.room.repository.AdSourceEcpmRepository
import com.elvoria.common.room.repository.DownloadMediaRepository
import com.elvoria.track.TrackTestSupport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    @Before
    fun setUp() {
        // The exact list comparisons below hold only if no earlier test's rows remain, and each
        // test relies on this call for that.
        TrackTestSupport.freshStart()
    }

    @Test
    fun adLogInsertReadAllDeleteList() {
        AdLogRepository.insert(AdLog(adPlatform = "mobrain", adEventName = "request", adCount = 1))
        AdLogRepository.insert(AdLog(adPlatform = "mobrain", adEventName = "show", posId = "946000101", netCode = 200))
        val rows = AdLogRepository.getAllAdLog()
        assertEquals(listOf("request", "show"), rows.map { it.adEventName })
        // Copying rows[1] with the values given at insert and comparing the copy with the original
        // checks that those fields came back unchanged.
        assertEquals(rows[1], rows[1].copy(adPlatform = "mobrain", posId = "946000101", netCode = 200))

        // Rows are deleted by passing rows that were read back, so the request row goes and only
        // the show row stays.
        AdLogRepository.deleteList(rows.subList(0, 1))
        assertEquals(listOf(rows[1]), AdLogRepository.getAllAdLog())
    }

    @Test
    fun adSourceEcpmInsertReplacesAndQueriesById() = runBlocking {
        AdSourceEcpmRepository.insert(AdSourceEcpm("src-1", 1.5))
        // The same id is inserted a second time, and the query returns the 2.5 row, so the later
        // insert replaced the earlier one instead of adding a duplicate.
        AdSourceEcpmRepository.insert(AdSourceEcpm("src-1", 2.5))
        AdSourceEcpmRepository.insert(AdSourceEcpm("src-2", 9.0))
        assertEquals(AdSourceEcpm("src-1", 2.5), AdSourceEcpmRepository.query("src-1"))
        assertNull(AdSourceEcpmRepository.query("src-3"))
    }

    @Test
    fun downloadMediaToInstallFiltersOrdersAndUpdates() = runBlocking {
        val low = DownloadMedia("m1", "a.apk", "unit-1", 2, 1.0, STATUS_TO_INSTALL)
        val high = DownloadMedia("m2", "b.apk", "unit-2", 2, 3.0, STATUS_TO_INSTALL)
        val otherType = DownloadMedia("m3", "c.apk", "unit-3", 3, 5.0, STATUS_TO_INSTALL)
        val downloading = DownloadMedia("m4", "d.apk", "unit-4", 2, 9.0, STATUS_DOWNLOADING)
        listOf(low, high, otherType, downloading).forEach { DownloadMediaRepository.insertDownloadMedia(it) }

        // Only rows with STATUS_TO_INSTALL and type 2 qualify, highest ecpm first: m2 (3.0) comes
        // before m1 (1.0). m4 is left out by its downloading status despite its ecpm of 9.0.
        assertEquals(listOf(high, low), DownloadMediaRepository.getDownloadMediaToInstallByAdType(2))
        // Without the type filter, m3 (5.0) leads.
        assertEquals(listOf(otherType, high, low), DownloadMediaRepository.getDownloadMediaToInstallByEcpm())

        // The status update is keyed by apk name, so moving c.apk out of the to-install status
        // drops m3 from the list.
        DownloadMediaRepository.updateDownloadMediaStatus("c.apk", STATUS_INSTALLED)
        assertEquals(listOf(high, low), DownloadMediaRepository.getDownloadMediaToInstallByEcpm())

        DownloadMediaRepository.updateDownloadMediaInstallCounts("a.apk", "unit-1", 2, 5)
        // This call names a.apk but a different unit, and m1's counts still read 2 and 5
        // afterwards, so the update must match the unit as well as the apk name.
        DownloadMediaRepository.updateDownloadMediaInstallCounts("a.apk", "unit-9", 7, 7)
        assertEquals(low.copy(apkInstallCounts = 2, adSourceInstallCounts = 5), DownloadMediaRepository.getDownloadMediaById("m1"))
        assertNull(DownloadMediaRepository.getDownloadMediaById("m9"))
    }
}
