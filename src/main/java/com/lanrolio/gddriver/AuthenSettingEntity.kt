/*
 * A data class that holds one nullable, mutable type string.
 */
package com.lanrolio.gddriver

data class AuthenSettingEntity(
    var type: String?
)
