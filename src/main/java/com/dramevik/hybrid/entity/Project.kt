/*
 * Holds a project's version, domain, download URL and code plus a load status: status 1 reads as
 * valid and 0 as not valid. Equality and hashing use only the four string fields.
 */
package com.dramevik.hybrid.entity

data class Project(
    var version: String = "",
    var domain: String = "",
    var downloadUrl: String = "",
    var code: String = "",
    var loadStatus: Int = 0
) {
    val isValid: Boolean
        get() = loadStatus == 1

    /**
     * Any status other than 0 or 1 makes both isValid and isNotValid false.
     */
    val isNotValid: Boolean
        get() = loadStatus == 0

    // loadStatus is not part of a project's identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Project

        if (version != other.version) return false
        if (domain != other.domain) return false
        if (downloadUrl != other.downloadUrl) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + domain.hashCode()
        result = 31 * result + downloadUrl.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }
}
