/*
 * Maps a nullable holder to its data's name, yielding null when the holder or its data is null.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

internal object ForeignOrderInquiryCardKtLayoutHeaderArea11111 :
    (ForeignOrderStateHolder?) -> String? {
    override operator fun invoke(it: ForeignOrderStateHolder?): String? = it?.data?.name
}
