/*
 * Line chart data that restyles, from a given Context, each of its data sets implementing
 * ContextStyleable and silently skips the rest.
 */
package chart

import android.content.Context

import chartstyle.ContextStyleable

import com.github.mikephil.charting.data.LineData

class ChartDataSetUpdater : LineData() {

    fun applyContextToDataSets(context: Context) {
        dataSets.forEach { (it as? ContextStyleable)?.applyStyle(context) }
    }
}
