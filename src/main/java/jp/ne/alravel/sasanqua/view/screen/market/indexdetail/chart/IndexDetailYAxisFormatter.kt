/*
 * Formats y-axis labels to fractionDigits decimals with an explicit plus sign. Negative values
 * show as zero, except for yield-rate indices and the index whose code equals the
 * index_detail_exception_jbtd string. A null formatter result becomes an empty label.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ValueType
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.IndexDetailViewModel
import tuple.DecimalFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class IndexDetailYAxisFormatter(
    private val context: Context,
    private val viewModel: IndexDetailViewModel,
    private val marketIndex: MarketIndex,
    private val fractionDigits: Int
): ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return if (value < 0 && marketIndex.valueType != ValueType.YIELD_RATE && marketIndex.code != context.getString(R.string.index_detail_exception_jbtd)) {
            DecimalFormatter.format(BigDecimal.ZERO, fractionDigits)
        } else {
        // Going through the float's decimal string makes 1.005f round half up to 1.01 at two
        // digits, where its exact binary value would give 1.00.
        DecimalFormatter.format(
            BigDecimal(value.toString()).let { it.setScale(fractionDigits, RoundingMode.HALF_UP)},
            fractionDigits,
            enableSignPlus = true
            )
        } ?: ""
    }

}
