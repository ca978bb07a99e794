/*
 * Returns the ticker of a holder's result, or null when no holder is supplied.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

internal object HeaderAreaTickerText : (ForeignOrderStateHolder?) -> String? {
    override fun invoke(holder: ForeignOrderStateHolder?): String? {
        return holder?.data?.ticker
    }
}
