/*
 * A follow entry that passes id, type and time to Follow and adds a mutable security code, short
 * name and report id.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.FollowType

class DomesticStockGalroTixFollow
(
        id: String?,
        followType: FollowType?,
        createdTime: String?,

        var securityCode : String?,
        var securityShortName : String?,

        var reportId : String?

) : Follow(id, followType,createdTime) {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
