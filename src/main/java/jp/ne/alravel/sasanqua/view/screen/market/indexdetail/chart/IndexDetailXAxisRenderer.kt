/*
 * Chooses x-axis tick positions, as entry indices within the visible range min to max, and stores
 * them in the axis entries that the base renderer draws. This applies to intraday intervals of FX
 * and of domestic stock, bond, stock-future and bond-future products. For these, a tick goes on
 * each index whose entry time is in that product's session time list. Every other case, including
 * a null interval type, uses fixed ticks every 20 indices. The axis's value formatter later turns
 * each index into text.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import com.github.mikephil.charting.components.XAxis
import app.mapping.enums.isIntraday
import jp.ne.alravel.sasanqua.enums.IndexProductType
import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.IndexDetailChartViewModel
import java.time.format.DateTimeFormatter
import kotlin.math.ceil
import kotlin.math.floor
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class IndexDetailXAxisRenderer(
    private val chartVM: IndexChartDataSource,
    private val productType: IndexProductType?,
    private val indexType: IndexType?,
    viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {


    override fun computeAxisValues(min: Float, max: Float) {

        val type = chartVM.intervalType

        val valueSet: FloatArray =
                if (type != null && type.isIntraday()) {
                    when (indexType) {
                        IndexType.DOMESTIC_INDEX -> {
                            when (productType) {
                                IndexProductType.STOCK,
                                IndexProductType.BOND -> {
                                    createTimePositions(min, max) {
                                        IndexDetailChartViewModel.domesticSessionTimes
                                    }
                                }
                                IndexProductType.STOCK_FUTURE -> {
                                    createTimePositions(min, max) {
                                        IndexDetailChartViewModel.stockFutureSessionTimes
                                    }
                                }
                                // Bond futures take their ticks from the foreign session time
                                // list.
                                IndexProductType.BOND_FUTURE -> {
                                    createTimePositions(min, max) {
                                        IndexDetailChartViewModel.foreignSessionTimes
                                    }
                                }
                                else -> {
                                    createIntervalPositions(min, max)
                                }
                            }
                        }
                        IndexType.FOREIGN_INDEX -> {
                            createIntervalPositions(min, max)
                        }
                        IndexType.FX -> {
                            createTimePositions(min, max) {
                                IndexDetailChartViewModel.fxSessionTimes
                            }
                        }
                        else -> {
                            createIntervalPositions(min, max)
                        }
                    }
                } else {
                    createIntervalPositions(min, max)
                }

        // The entry count is kept equal to the array length, so the base renderer reads exactly
        // these ticks.
        mAxis.mEntries = valueSet
        mAxis.mEntryCount = valueSet.size
    }

    private fun createIntervalPositions(min: Float, max: Float): FloatArray {
        // Ticks fall on indices congruent to the floored axis maximum minus 9, modulo 20. For a
        // maximum of 100 they are 91, 71, 51 and so on, wherever the view is scrolled.
        val baseFrequency = floor(mAxis.axisMaximum.toDouble()).toFloat()
        val intervals = 20f
        // For example, an axis maximum of 3 gives (3 + 20 - 9) % 20 = 14, so ticks fall on 14, 34, 54 and so
        // on. Adding 20 before subtracting 9 keeps the offset non-negative.
        val firstInterval = (baseFrequency % intervals + intervals - 9) % intervals

        // Walking from max down to min yields positions in descending order; the float remainder
        // is exact because every candidate is a whole number.
        return (floor(max).toInt() downTo ceil(min).toInt())
            .map { it.toFloat() }
            .filter { it % intervals == firstInterval }
            .toFloatArray()
    }

    private fun createTimePositions(
        min: Float,
        max: Float,
        times: () -> Collection<String>
    ): FloatArray {
        // Indices past the end of historicalData, or whose time is null, are skipped. times() is
        // evaluated again for each index, and its strings must match the ISO_LOCAL_TIME text.
        return (ceil(min).toInt()..floor(max).toInt())
            .mapNotNull { index ->
                chartVM.historicalData.getOrNull(index)?.time
                    ?.takeIf { it.format(DateTimeFormatter.ISO_LOCAL_TIME) in times() }
                    ?.let { index.toFloat() }
            }
            .toFloatArray()
    }
}
