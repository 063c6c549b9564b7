/*
 * Parses query strings of java.net.URI into a map or an ordered list of pairs, appends raw query
 * text to URL strings, and rewrites or extends android.net.Uri query parameters. The functions are
 * independent of each other, except that getListOfQueryParams uses getOrEmpty to fill in a missing
 * key or value.
 */
package com.ad.core.utils.common.extension

import android.net.Uri
import java.net.URI
import java.net.URL

fun URI.extractQueryParams(): Map<String, String> {
    val params = mutableMapOf<String, String>()

    // Each "&" part is kept only if it splits into exactly two pieces, so "a", "a=" with trailing
    // text dropped by trim, and "a=b=c" are skipped. When a key repeats, the later value wins:
    // "x=1&y=2&x=3" gives {x=3, y=2}.
    query?.split("&")?.map { part -> part.trim() }?.forEach {
        val keyValue = it.split("=").map { part -> part.trim() }
        if (keyValue.size == 2) {
            params[keyValue[0]] = keyValue[1]
        }
    }
    return params
}

/**
 * Returns "" for any out-of-range index, negative ones included, instead of throwing.
 */
fun List<String>.getOrEmpty(index: Int): String =
    if (index in 0..this.lastIndex) this[index] else ""

fun URI.getListOfQueryParams(): List<Pair<String, String>> {
    if (query == null) return ArrayList()
    // Trailing empty segments are dropped before splitting into key/value pairs
    return (query?.split("&")
        ?.indexOfLast {
            it.isNotEmpty()
        }?.let { lastIntPosition ->
            query?.split("&")?.take(lastIntPosition + 1)
        } ?: emptyList())
        .map { it.split('=') }
        .map { kvList -> kvList.getOrEmpty(0) to kvList.getOrEmpty(1) }
}

fun appendQueryParams(urlString: String, queryParams: String): String {
    var result = urlString
    if (urlString.isNotEmpty() && queryParams.isNotEmpty()) {
        try {
            // URL throws for strings without a recognised protocol; the catch then returns the
            // input unchanged.
            val queryString = URL(urlString).getQuery()
            if (queryString != null && queryString.isNotEmpty()) {
                val lastChar = urlString.substring(urlString.length - 1)
                val seperator = if (lastChar.equals("&", true)) "" else "&"
                result = urlString.plus("$seperator$queryParams")
            } else {
                val lastChar = urlString.substring(urlString.length - 1)
                val seperator = if (lastChar.equals("?", true)) "" else "?"
                result = urlString.plus("$seperator$queryParams")
            }
        } catch (ex: Exception) {
            return result
        }
    }
    return result
}

/**
 * Rebuilds the query in queryParameterNames order, so a replaced key keeps its place and a new key
 * goes last. A name that appears more than once comes out once, holding its first value. An empty
 * key or value returns the receiver unchanged.
 */
fun Uri.addUriParameter(key: String, newValue: String): Uri {
    if (key.isEmpty()) return this
    if (newValue.isEmpty()) return this
    val params = queryParameterNames
    val newUri = buildUpon().clearQuery()
    var isKeyExist = false
    params.forEach {
        newUri.appendQueryParameter(it, if (it == key) newValue else getQueryParameter(it))
        if (it == key) isKeyExist = true
    }
    if (!isKeyExist) {
        newUri.appendQueryParameter(key, newValue)
    }
    return newUri.build()
}

fun Uri.appendString(customString: String): Uri {
    if (customString.isEmpty()) return this
    return  try {
        // The text is joined onto the string form as it is, with no encoding or separator added;
        // if parsing throws, the receiver is returned.
        Uri.parse(this.toString() + customString)
    } catch(e: Exception) {
        this
    }
}
