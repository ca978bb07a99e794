/*
 * Hosts a NumberPickerUI driven by a NumberInputPresenter and passes the container, text field,
 * plus-button and minus-button styles through unchanged.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.style.StyleRule

open class TradeDecisionArticleFollowItem(
    context: Context,
    vm: NumberInputPresenter,
    containerStyle: StyleRule?,
    textFieldStyle: StyleRule?,
    plusButtonStyle: StyleRule?,
    minusButtonStyle: StyleRule?
) : UiContainerView<NumberPickerUI>(
    context,
    NumberPickerUI(vm, containerStyle, textFieldStyle, plusButtonStyle, minusButtonStyle)
)
