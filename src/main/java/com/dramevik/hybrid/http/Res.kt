package com.dramevik.hybrid.http

/**
 * One answer: the HTTP status (-1 when the request failed), its headers and body.
 */
data class Res(val status: Int, val header: Map<String, String>? = null, val data: String? = null)
