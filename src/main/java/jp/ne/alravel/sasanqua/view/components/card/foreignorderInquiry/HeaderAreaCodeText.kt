/*
 * Returns the code of a holder's result, or null when no holder is given.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

internal object HeaderAreaCodeText : (ForeignOrderStateHolder?) -> String? {
    override fun invoke(holder: ForeignOrderStateHolder?): String? {
        return holder?.data?.code
    }
}
