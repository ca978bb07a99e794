/*
 * Labels each x-axis position as a month counted from the view model's first bar month, formatted
 * as "yy/M".
 */
package app.chart

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.home.assettransition.AssetTransitionViewModel
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import simplex.laguna.core.rx.blockingLatestNonNull
import tuple.DateFormatter
import java.util.Calendar

class MonthAxisFormatter(
    private val context: Context,
    private val viewModel: AssetTransitionViewModel
) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // If the latest first-bar month is null, the label is an empty string.
        return viewModel.firstBarMonth.blockingLatestNonNull().value?.let {
            Calendar.getInstance()
                .apply {
                    time = it
                    // The position is truncated to whole months, so 2.7 adds 2; Calendar rolls the
                    // year, so November plus 3 gives February of the next year.
                    add(Calendar.MONTH, value.toInt())
                }
                .let {
                    DateFormatter.format(
                        it.time, "yy/M"
                    )
                }
        } ?: ""
    }

}
