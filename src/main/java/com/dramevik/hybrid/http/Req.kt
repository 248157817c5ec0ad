package com.dramevik.hybrid.http

/**
 * One request made for the page, with the callbacks of its answer.
 */
data class Req(
    val url: String,
    val method: String,
    val headers: Map<String, String>,
    val params: Map<String, Any>,
    val success: ((res: Res) -> Unit)?,
    val fail: ((res: Res) -> Unit)?
)
