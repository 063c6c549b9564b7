/*
 * Holds one shared set of lazily built sync dependencies. get creates it on the first call, using
 * double-checked locking on a volatile field so that concurrent callers receive the same instance.
 * The database is created from the first caller's context only when first read; later calls ignore
 * their context.
 */
package com.obleno.mercury.dependencies

import android.content.Context
import com.obleno.mercury.encoding.EventEncoder
import com.obleno.mercury.http.SimpleHttp
import com.obleno.mercury.plugin.internal.db.MercuryEventDatabase

/** What the Mercury sync needs, each made on first use. */
internal class MercuryDependencies(
    val database: Lazy<MercuryEventDatabase>,
    val encoder: Lazy<EventEncoder> = lazy { EventEncoder() },
    val simpleHttp: Lazy<SimpleHttp> = lazy { SimpleHttp }
) {
    companion object {
        @Volatile
        private var instance: MercuryDependencies? = null

        fun get(context: Context): MercuryDependencies = instance ?: synchronized(this) {
            instance ?: MercuryDependencies(lazy { MercuryEventDatabase.create(context) }).also { instance = it }
        }
    }
}
