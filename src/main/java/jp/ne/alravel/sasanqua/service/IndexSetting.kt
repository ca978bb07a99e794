/*
 * Serializable holder of a code with an optional display name and a visibility flag, hidden unless
 * set.
 */
package jp.ne.alravel.sasanqua.service

import java.io.Serializable

class IndexSetting : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }

    var code: String
    var name: String?
    var visible: Boolean

    constructor(code: String, name: String? = null, visible: Boolean = false) {
        this.code = code
        this.name = name
        this.visible = visible
    }
}
