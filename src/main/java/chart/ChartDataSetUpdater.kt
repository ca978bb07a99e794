package chart

import android.content.Context

import chartstyle.ContextStyleable

import r0.o_2

class ChartDataSetUpdater : o_2() {

    fun applyContextToDataSets(context: Context) {
        // Data sets that are not ContextStyleable are skipped silently.
        h().forEach { (it as? ContextStyleable)?.applyStyle(context) }
    }
}
