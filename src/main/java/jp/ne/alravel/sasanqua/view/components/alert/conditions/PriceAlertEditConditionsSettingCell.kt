/*
 * Edit-screen variant of the conditions cell that overrides only the card background. It merges an
 * edit-specific background color attribute over the shared card background style.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle

class PriceAlertEditConditionsSettingCell(context: Context) : PriceAlertConditionsSettingCell(context) {

    override val cardBackgroundStyle: StyleRule = ViewStyle.instance.cardBackground().merged {
        setBackgroundColorAttr(R.attr.lg_color_price_alert_edit_cell_card_background)
    }
}
