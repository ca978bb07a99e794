/*
 * A LastRateLabel whose background comes from the theme's chart last-rate label drawable attribute
 * when it is constructed.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.co.alravel.pharos.LastRateLabel
import simplex.laguna.ui.extensions.getDrawableFromTheme

class LastRateLabelView(context: Context) : LastRateLabel(context) {
    init {
        background = context.getDrawableFromTheme(
            R.attr.lg_drawable_chart_last_rate_label_background
        )
    }
}
