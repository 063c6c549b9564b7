/*
 * Checks that the session DAO updates and deletes rows by their podcast URL. The test uses an
 * in-memory Room SessionDatabase that is built and closed within it.
 */
package com.obleno.core.session

import android.app.Application
import androidx.room.Room
import com.obleno.core.podcast.internal.rad.db.SessionDatabase
import com.obleno.core.podcast.internal.rad.db.SessionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionAdaptersTest {

    @Test
    fun updatesAndDeletesSessionsByPodcastUrl() {
        // Main-thread queries are allowed because the DAO is called directly on the test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SessionDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.sessionDao()
        dao.insert(SessionModel("http://p.example/1.mp3", "s-1", 100, 100))
        dao.insert(SessionModel("http://p.example/2.mp3", "s-2", 200, 200))

        // The update matches on the URL and returns the number of changed rows: the session id and
        // lastRead change (150) while the timestamp stays 100, and an unknown URL changes 0 rows.
        assertEquals(1, dao.update(SessionModel("http://p.example/1.mp3", "s-1b", 100, 150)))
        val updated = dao.getSession("http://p.example/1.mp3")!!
        assertEquals("s-1b", updated.sessionId)
        assertEquals(150L, updated.lastRead)
        assertEquals(100L, updated.timestamp)
        assertEquals(0, dao.update(SessionModel("http://p.example/none.mp3", null, 1, 1)))

        // Only the URL has to match: the null id and zero times still delete the stored "s-2" row.
        assertEquals(1, dao.delete(SessionModel("http://p.example/2.mp3", null, 0, 0)))
        assertNull(dao.getSession("http://p.example/2.mp3"))
        assertEquals(listOf("http://p.example/1.mp3"), dao.getAll().map { it.podcastUrl })
        db.close()
    }
}
