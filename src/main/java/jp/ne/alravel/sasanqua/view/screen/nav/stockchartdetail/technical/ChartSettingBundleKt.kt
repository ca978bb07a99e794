/*
 * Saves a ChartSetting into a Bundle under four fixed keys and reads it back, and builds a display
 * label for a view model's indicator type. The reader must use the same keys as the writer.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import android.content.Context
import android.os.Build
import android.os.Bundle
import app.util.getLocalizedName
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartSetting

fun ChartSetting.chartSettingToBundle(): Bundle = Bundle().apply {
    putSerializable("ChartSetting#intervalType", intervalType)
    putString("ChartSetting#parameterName", parameterName)
    putString("ChartSetting#value", value)
    putString("ChartSetting#initialValue", initialValue)
}

/**
 * Returns null, with no partial result, when any of the four entries is missing or the interval
 * entry is not an IntervalType.
 */
fun ChartSetting.Companion.chartSettingFromBundle(bundle: Bundle): ChartSetting? {

    // From API 33 the class-checked getSerializable overload is used. Older versions must fall
    // back to the deprecated one.
    val intervalType = if (Build.VERSION.SDK_INT >= 33) {
        bundle.getSerializable("ChartSetting#intervalType", Serializable::class.java) as? IntervalType
    } else {
        @Suppress("DEPRECATION")
        val type = bundle.getSerializable("ChartSetting#intervalType") as? IntervalType
        type
    } ?: return null

    val parameterName = bundle.getString("ChartSetting#parameterName") ?: return null
    val value = bundle.getString("ChartSetting#value") ?: return null
    val initialValue = bundle.getString("ChartSetting#initialValue") ?: return null

    return ChartSetting(intervalType, parameterName, value, initialValue)
}

fun TechnicalParameterSettingViewModel.indicatorTypeLabel(context: Context): String {
    // Uses the default-format string when there is no indicator type or it yields no localized
    // name.
    val labelResId = indicatorType?.getLocalizedName(context)
    return labelResId ?: context.getString(R.string.label_format_default)
}
