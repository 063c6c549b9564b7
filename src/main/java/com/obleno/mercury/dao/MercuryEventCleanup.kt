/*
 * Deletes the given events through the DAO, which matches rows by uuid alone; the count of deleted
 * rows is discarded.
 */
package com.obleno.mercury.dao

import com.obleno.mercury.plugin.internal.db.MercuryEvent

/** Removes a sent batch from the store. */
object MercuryEventCleanup {
    fun removeEvents(dao: MercuryEventDao, events: List<MercuryEvent>) {
        dao.delete(events)
    }
}
