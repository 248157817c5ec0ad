/*
 * Two process-wide URL settings held as mutable vars, so any caller can reassign them at runtime.
 */
package com.lanrolio.gddriver.utils

object Constant {
    var baseUrl = ""
    var defaultUrl = "https://test-user.example"
}
