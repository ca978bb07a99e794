/*
 * Fixed duration of 100, the shorter counterpart of LongDuration.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

object ShortDuration : DurationProvider {
    override val duration: Long
        get() = 100
}
