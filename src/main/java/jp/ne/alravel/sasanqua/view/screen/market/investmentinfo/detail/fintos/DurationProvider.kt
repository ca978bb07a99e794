/*
 * Contract for a fixed Long duration, implemented by ShortDuration and LongDuration.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

interface DurationProvider {
    val duration: Long
}
