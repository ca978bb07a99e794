/*
 * Two margin settlement kinds: receipt or delivery, and close.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

enum class MarginSettlementType {
    RECEIPT_OR_DELIVERY,
    CLOSE
}
