/*
 * Builds the card look for an operational-status block: a card background rule, dp margins and
 * vertical padding, children spread with space between them, and a theme background color.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import com.facebook.yoga.YogaJustify

import org.jetbrains.anko.DimensionUtils

import jp.ne.alravel.sasanqua.R as AppR

import jp.ne.alravel.sasanqua.view.style.cardBackground

import kc.LgView

import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.style.styles.ViewStyle

/**
 * Holds an LgView so that its context can resolve the card rule.
 */
internal class OperationalStatusStyle(
    private val lgView: LgView
) : (StyleBuilder, Context) -> Unit {

    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            // Uses the held view's context rather than the invoke argument, and runs first, so
            // every setter below comes after the card rule.
            applyRule(cardBackground(ViewStyle.instance), lgView.context)

            setMarginHorizontal(DimensionUtils.dp(context, 16))
            setMarginVertical(DimensionUtils.dp(context, 8))
            setPaddingVertical(DimensionUtils.dp(context, 12))

            // Pushes the first and last children to the edges with equal gaps between them.
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
            setBackgroundColorAttr(AppR.attr.lg_color_background)
        }
    }
}
