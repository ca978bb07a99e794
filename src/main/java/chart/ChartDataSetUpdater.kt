package chart

import android.content.Context

import chartstyle.ContextStyleable

import com.github.mikephil.charting.data.LineData as o_2

class ChartDataSetUpdater : o_2() {

    fun applyContextToDataSets(context: Context) {
        // Data sets that are not ContextStyleable are skipped silently.
        dataSets.forEach { (it as? ContextStyleable)?.applyStyle(context) }
    }
}
