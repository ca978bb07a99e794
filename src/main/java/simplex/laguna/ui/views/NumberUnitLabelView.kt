/*
 * Wraps a NumberUnitLabelUI so its number and unit TextViews are reachable from the view. A second
 * constructor builds that UI from a unit text and two style rules.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.functions.Consumer
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.style.StyleRule

class NumberUnitLabelView(
    context: Context,
    ui: NumberUnitLabelUI
) : UiContainerView<NumberUnitLabelUI>(context, ui)  {

    constructor(
        context: Context,
        unit: CharSequence,
        labelStyle: StyleRule,
        unitStyle: StyleRule
    ) : this(context, NumberUnitLabelUI(unit, labelStyle, unitStyle))

    val numberLabel: TextView
        get() = ui.numberLabel

    val unitLabel: TextView
        get() = ui.unitLabel

    /**
     * Each call returns a new consumer that sets the unit label's text, for binding a CharSequence
     * stream to it.
     */
    fun unitTextConsumer(): Consumer<in CharSequence> {
        return RxTextView.text(unitLabel)
    }
}
