/*
 * Supplies the X-axis labels for the asset management status chart by mapping the four positions 0
 * to 3 to text from string resources. The first and last positions also add a date that the view
 * model formats. Labels with two parts are joined with the common_newline string, so a renderer
 * that splits on that same string, such as MultiLineXAxisRenderer, can draw each part on its own
 * line.
 */
package jp.ne.alravel.sasanqua.view.extensions

import android.content.Context
import com.github.mikephil.charting.components.AxisBase
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.asset.managementStatus.AssetManagementStatusViewModel
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * 資産管理状況画面のチャートX軸の表示を行うFormatter
 *
 * @property context Context
 * @property viewModel AssetManagementStatusViewModel
 */
class AssetManagementStatusAxisFormatter(
        private val context: Context,
        private val viewModel: AssetManagementStatusViewModel
) : ValueFormatter() {

    /**
     * The value is truncated with toInt, so 1.7 gives the label for position 1; any position
     * outside 0 to 3 gets the common_empty string.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String =
            when (value.toInt()) {
                0 -> listOf(
                        context.getString(R.string.asset_management_status_asset_holding),
                        viewModel.formatStartPeriodLabel(context)
                ).joinToString(context.getString(R.string.common_newline))
                1 -> listOf(
                        context.getString(R.string.asset_management_status_deposit_and_withdrawals),
                        context.getString(R.string.asset_management_status_receipt_and_delivery)
                ).joinToString(context.getString(R.string.common_newline))
                2 -> context.getString(R.string.asset_management_status_profit_loss)
                3 -> listOf(
                        context.getString(R.string.asset_management_status_asset_holding),
                        viewModel.formatBaseDate(context)
                ).joinToString(context.getString(R.string.common_newline))
                else -> context.getString(R.string.common_empty)
            }
}
