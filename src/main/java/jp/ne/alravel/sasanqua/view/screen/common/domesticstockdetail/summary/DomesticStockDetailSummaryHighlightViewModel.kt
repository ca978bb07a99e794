/*
 * Turns the chart's selected point into display streams. Setting highlightedEntry drives
 * everything: each stream casts the entry's data to HistoricalData, parses one price or volume
 * field into a FixedFractionDecimal, then formats it. Because each step is chained through
 * mapOptional, an empty selection passes through as an empty value rather than a failure.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import com.github.mikephil.charting.data.Entry as ChartEntry
import jp.ne.alravel.sasanqua.models.HistoricalData
import jp.ne.alravel.sasanqua.models.extensions.datetime
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.subjectOf
import simplex.laguna.core.rx.valueOrDefault
import tuple.DecimalFormatter
import java.math.RoundingMode

class DomesticStockDetailSummaryHighlightViewModel {
    // Chart entry currently highlighted; empty when nothing is selected.
    val highlightedEntry = subjectOf<RxOptional<ChartEntry>>()
    /**
     * True only while the optional holds an entry, so views can show or hide the highlight panel.
     */
    val isHighlighted = highlightedEntry.map { it.value != null }

    /**
     * An entry whose data is not a HistoricalData gives an empty result, just like having no
     * selection.
     */
    private val highlightedHistoricalData = highlightedEntry.mapOptional { it?.data as? HistoricalData }

    val highlightedDate = highlightedHistoricalData.mapOptional { it?.datetime() }

    /**
     * Reads the same close field as highlightedCloseValue but is formatted separately below.
     */
    private val highlightedValue = highlightedHistoricalData.mapOptional { data ->
        FixedFractionDecimal.parse(data?.close)
    }

    private val highlightedVolume = highlightedHistoricalData.mapOptional { data ->
        FixedFractionDecimal.parse(data?.tradeVolume)
    }

    private val highlightedOpenValue = highlightedHistoricalData.mapOptional { data ->
        FixedFractionDecimal.parse(data?.open)
    }

    private val highlightedCloseValue = highlightedHistoricalData.mapOptional { data ->
        FixedFractionDecimal.parse(data?.close)
    }

    private val highlightedHighValue = highlightedHistoricalData.mapOptional { data ->
        FixedFractionDecimal.parse(data?.high)
    }

    private val highlightedLowValue = highlightedHistoricalData.mapOptional { data ->
        FixedFractionDecimal.parse(data?.low)
    }

    /**
     * Each open, close, high and low string falls back through valueOrDefault when the selection
     * is empty.
     */
    val highlightedOpenFormattedValue = highlightedOpenValue.mapOptional { FixedFractionDecimal.format(it, 1) }.valueOrDefault()
    val highlightedCloseFormattedValue = highlightedCloseValue.mapOptional { FixedFractionDecimal.format(it, 1) }.valueOrDefault()
    val highlightedHighFormattedValue = highlightedHighValue.mapOptional { FixedFractionDecimal.format(it, 1) }.valueOrDefault()
    val highlightedLowFormattedValue = highlightedLowValue.mapOptional { FixedFractionDecimal.format(it, 1) }.valueOrDefault()
    /**
     * Unlike the four streams above, this one stays optional and has no default applied.
     */
    val highlightedFormattedValue = highlightedValue.mapOptional { FixedFractionDecimal.format(it, 1) }

    // Volume is rounded to a whole number before formatting.
    val highlightedFormattedVolume = highlightedVolume.mapOptional { volume ->
        DecimalFormatter.format(volume?.decimal?.setScale(0, RoundingMode.HALF_UP), 0)
    }.mapStringOrDefault("")
}
