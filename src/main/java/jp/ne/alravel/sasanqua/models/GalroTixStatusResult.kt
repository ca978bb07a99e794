/*
 * Wraps an optional isViewable flag that stays null when not given, which leaves three states:
 * true, false or absent.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class GalroTixStatusResult(
    val isViewable: Boolean? = null
): Serializable {

    companion object {
        private const val serialVersionUID: Long = 1
    }

}

/** Returns a fixed sample instance. */
fun GalroTixStatusResult.makeMockInstance(): GalroTixStatusResult = GalroTixStatusResult(
    isViewable = true
)
