/*
 * Setup callback for a ViewGroup that does nothing when invoked, leaving the passed view group
 * exactly as received.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.view.ViewGroup

internal object ForeignOrderInquiryCardKtLayoutForeignOrderInquiryCardTouchable1 : (ViewGroup) -> Unit {
    override operator fun invoke(viewGroup: ViewGroup) {
        // Default setup: nothing to configure
    }
}
