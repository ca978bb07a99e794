/*
 * Fixed duration of 400, four times ShortDuration's 100.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

object LongDuration : DurationProvider {
    override val duration: Long
        get() = 400
}
