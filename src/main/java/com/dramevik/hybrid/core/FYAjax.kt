/*
 * Plain holder for a request's type, URL, headers and body map.
 */
package com.dramevik.hybrid.core

class FYAjax(
    var type: String? = null,
    var url: String? = null,
    var header: Map<String, String>? = null,
    var data: Map<String, Any>? = null
)
