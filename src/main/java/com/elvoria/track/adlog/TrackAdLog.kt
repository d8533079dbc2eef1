/*
 * After init, a self-rescheduling task on the main looper reads every stored AdLog row and turns
 * each row into a JSON object. It hands the array to TrackController.trackMsLog, then deletes
 * those rows. A failed run is logged, and the schedule goes on.
 */
package com.elvoria.track.adlog

import android.os.Handler
import android.os.Looper
import com.elvoria.common.room.entity.AdLog
import com.elvoria.common.room.repository.AdLogRepository
import com.elvoria.common.utils.CommonLogUtil
import com.elvoria.track.TrackController
import org.json.JSONArray
import org.json.JSONObject

/**
 * Flushes the stored AdLog rows every FLUSH_PERIOD_MILLIS: sends them through
 * TrackController.trackMsLog, then deletes them.
 */
class TrackAdLog {
    companion object {
        const val FLUSH_PERIOD_MILLIS = 30_000L
        /**
         * The flush, including the repository reads and deletes, runs on the main thread.
         */
        private val handler = Handler(Looper.getMainLooper())
        private val flushTask = object : Runnable {
            override fun run() {
                try {
                    flush()
                } catch (e: Exception) {
                    CommonLogUtil.e("JCExtLog", "ad log flush failed: $e")
                }
                // Rescheduling comes after the try, so a flush that throws still keeps the cycle
                // going. If trackMsLog throws, deleteList is skipped and the same rows go out
                // again on the next run.
                handler.postDelayed(this, FLUSH_PERIOD_MILLIS)
            }
        }

        /** Starts the periodic flush; a second call starts the period over. */
        fun init() {
            // Removing the task first leaves at most one pending copy, so repeated init calls
            // never start parallel flush chains.
            handler.removeCallbacks(flushTask)
            handler.postDelayed(flushTask, FLUSH_PERIOD_MILLIS)
        }

        private fun flush() {
            val logs = AdLogRepository.getAllAdLog()
            // An empty table sends nothing.
            if (logs.isEmpty()) return
            val events = JSONArray()
            logs.forEach { events.put(toJson(it)) }
            TrackController.trackMsLog(events, HashMap<String, Any>())
            // Only the rows read above are deleted, so rows inserted while they were being sent
            // wait for the next flush.
            AdLogRepository.deleteList(logs)
        }

        private fun toJson(log: AdLog) = JSONObject()
            .put("ad_platform", log.adPlatform)
            .put("ad_type", log.adType)
            .put("ad_scenes", log.adScenes)
            .put("ad_event_name", log.adEventName)
            .put("req_id", log.reqId)
            .put("pos_id", log.posId)
            .put("ad_count", log.adCount)
            .put("code", log.code)
            .put("net_code", log.netCode)
            .put("time", log.createTime)
    }
}
