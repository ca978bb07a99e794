package simplex.laguna.ui.views

import java.math.BigDecimal
import simplex.laguna.core.rx.onNextOptional

/**
 * Sets the committed value of the input; null clears it. The picker's text follows value, so it
 * shows the new number at once.
 */
fun NumberInputPresenter.setValue(newValue: BigDecimal?) = value.onNextOptional(newValue)

/** setValue under the name the order screens use when a price is picked from the order book. */
fun NumberInputPresenter.updateValue(newValue: BigDecimal?) = setValue(newValue)
