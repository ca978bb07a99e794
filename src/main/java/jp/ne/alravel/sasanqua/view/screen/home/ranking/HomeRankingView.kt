/*
 * Builds a home section card whose header shows subTitle, holding a row of two tappable cards that
 * lead to the upward and downward rankings. Views are built from the inside out: each child is
 * made with its parent's context, styled, and added to that parent, and the finished parent is
 * then added to its own container. Each card has a ripple layer holding an icon glyph and a text
 * label. A click on the first card's ripple layer calls navigateTop, and a click on the second
 * card's ripple layer calls navigateDown. Apart from the sides of their margin classes, the two
 * cards differ only in colour attribute, glyph token, string resource and callback.
 */
package jp.ne.alravel.sasanqua.view.screen.home.ranking

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.homeSectionCardContentWithHeader
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * The two lambdas are only stored as click handlers, so building the layout never calls them.
 */
fun ViewManager.layoutHomeRanking(
		subTitle: String,
		navigateTop: () -> Unit,
		navigateDown: () -> Unit
	) {
	homeSectionCardContentWithHeader(subTitle) {
		val flexRowView = FlexRowView(ViewBuilder.getContext(this))
		ViewStyler.of(flexRowView).setEnabled(true)
		flexRowView.setStyle(null)

		// Card for the upward ranking
		val upCard = LgView(ViewBuilder.getContext(flexRowView))
		ViewStyler.of(upCard).setEnabled(true)
		// The style is set to null and then given the card background, so the background is the
		// rule set on this view before the style classes on the next line.
		upCard.setStyle(null)
		upCard.setStyle(ViewStyle.cardBackground())
		upCard.setStyleClasses("ml-md mr-xs mb-sm mt-3xs p-md flex-grow")
		val upRipple = MaskedRippleFrameLayout(ViewBuilder.getContext(upCard))
		ViewStyler.of(upRipple).setEnabled(true)
		upRipple.setStyle(null)
		// The trailing null leaves the icon with only the three label rules, while the text label
		// below passes secondaryText in that slot; that slot is the only difference between the
		// icon rule and the label rule.
		val upIconRule = combineRules(LabelStyle.labelSize5(), LabelStyle.fontNormal(), LabelStyle.defaultText(), null)
		val upIcon = AppCompatTextView(ViewBuilder.getContext(upRipple))
		ViewStyler.of(upIcon).setEnabled(true)
		upIcon.setStyle(upIconRule)
		upIcon.isHorizontalScrollBarEnabled = false
		upIcon.isVerticalScrollBarEnabled = false
		upIcon.setStyleClasses("text-align-center")
		// The size and colour are merged on top of the rule set above. Here dip converts 35 dp to
		// pixels by screen density, so at density 2.0 the icon size is 70 px. The colour comes
		// from a theme attribute, so it follows the active theme.
		upIcon.mergeStyle {
			setSize(DimensionUtils.dip(upIcon.context, 35))
			setColorAttr(R.attr.lg_color_value_up)
		}
		// The icon is added before the label, so it comes first among the ripple layer's children.
		ViewBuilder.addView(upRipple, upIcon)
		upIcon.setIconicsText("{SS_RANKING_UP}")
		val upSecondaryRule = combineRules(LabelStyle.secondaryText(), null)
		val upLabelRule = combineRules(LabelStyle.labelSize5(), LabelStyle.fontNormal(), LabelStyle.defaultText(), upSecondaryRule)
		val upLabel = AppCompatTextView(ViewBuilder.getContext(upRipple))
		ViewStyler.of(upLabel).setEnabled(true)
		upLabel.setStyle(upLabelRule)
		upLabel.isHorizontalScrollBarEnabled = false
		upLabel.isVerticalScrollBarEnabled = false
		upLabel.setText(R.string.home_ranking_up)
		upLabel.setStyleClasses("mt-sm text-align-center")
		ViewBuilder.addView(upRipple, upLabel)
		// The handler is set on the ripple layer, which wraps both the icon and the label, so a
		// tap on either one reaches it.
		upRipple.setExclusiveOnClick { navigateTop() }
		ViewBuilder.addView(upCard, upRipple)
		// The up card is added to the row first, so it comes before the down card.
		ViewBuilder.addView(flexRowView, upCard)

		// Card for the downward ranking
		val downCard = LgView(ViewBuilder.getContext(flexRowView))
		ViewStyler.of(downCard).setEnabled(true)
		downCard.setStyle(null)
		downCard.setStyle(ViewStyle.cardBackground())
		downCard.setStyleClasses("mr-md ml-xs mb-sm mt-3xs p-md flex-grow")
		val downRipple = MaskedRippleFrameLayout(ViewBuilder.getContext(downCard))
		ViewStyler.of(downRipple).setEnabled(true)
		downRipple.setStyle(null)
		val downIconRule = combineRules(LabelStyle.labelSize5(), LabelStyle.fontNormal(), LabelStyle.defaultText(), null)
		val downIcon = AppCompatTextView(ViewBuilder.getContext(downRipple))
		ViewStyler.of(downIcon).setEnabled(true)
		downIcon.setStyle(downIconRule)
		downIcon.isHorizontalScrollBarEnabled = false
		downIcon.isVerticalScrollBarEnabled = false
		downIcon.setStyleClasses("text-align-center")
		downIcon.mergeStyle {
			setSize(DimensionUtils.dip(downIcon.context, 35))
			// This uses the down colour attribute, where the up icon uses the up one.
			setColorAttr(R.attr.lg_color_value_down)
		}
		ViewBuilder.addView(downRipple, downIcon)
		downIcon.setIconicsText("{SS_RANKING_DOWN}")
		val downSecondaryRule = combineRules(LabelStyle.secondaryText(), null)
		val downLabelRule = combineRules(LabelStyle.labelSize5(), LabelStyle.fontNormal(), LabelStyle.defaultText(), downSecondaryRule)
		val downLabel = AppCompatTextView(ViewBuilder.getContext(downRipple))
		ViewStyler.of(downLabel).setEnabled(true)
		downLabel.setStyle(downLabelRule)
		downLabel.isHorizontalScrollBarEnabled = false
		downLabel.isVerticalScrollBarEnabled = false
		downLabel.setText(R.string.home_ranking_down)
		downLabel.setStyleClasses("mt-sm text-align-center")
		ViewBuilder.addView(downRipple, downLabel)
		// This opens the downward ranking, where the up card calls navigateTop.
		downRipple.setExclusiveOnClick { navigateDown() }
		ViewBuilder.addView(downCard, downRipple)
		ViewBuilder.addView(flexRowView, downCard)

		// The row is attached to the section content only after both cards are complete.
		ViewBuilder.addView(this, flexRowView)
	}
}
