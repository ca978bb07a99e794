/*
 * Defines the style rules for the stock order screens as one singleton object, each rule built
 * once with styleOf. Inside each block, `it` turns dp values into pixels and looks up dimension
 * resources. Rules are layered by applyRule inside a block, by merge, or by merged on a base rule,
 * so order buttons and warning labels build on shared button and label styles. Colors are given as
 * theme attributes, so they follow the active theme.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.common

import android.view.Gravity
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.AppTypefaces
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle

object OrderViewStyle {
    /**
     * Given in dp, not pixels: rules pass it through it.dp, so at density 2.0 this becomes 32 px.
     */
    val spacing = 16

    val separator: StyleRule = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background_secondary)
        setHeight(it.dp(16))
    }
    /**
     * Returns the same separator instance, so both names share one rule.
     */
    val separatorStyle: StyleRule get() = separator

    val titleContainerStyle: StyleRule = styleOf {
        setMarginTop(it.dp(6))
        setMarginLeft(it.dp(spacing))
        setPaddingLeft(0)
        // A fixed 100dp width gives the title column the same width in every row that uses this
        // rule.
        setWidth(it.dp(100))
    }

    /**
     * Sets only the top margin and justification; it carries no width or left margin of its own.
     */
    val titleContainerStyleOneRow: StyleRule = styleOf {
        setMarginTop(0)
        setJustifyContent(YogaJustify.CENTER)
    }

    val titleLabelStyle: StyleRule = styleOf {
        setTypeFace(AppTypefaces.boldTypeface)
        setFontSize(it.dimen(R.dimen.lg_font_size_8))
    }

    /**
     * Merges LabelStyle.dangerText with a 7dp vertical margin, so the warning keeps the danger
     * text look.
     */
    private val warningLabelStyle: StyleRule = LabelStyle.dangerText.merge(styleOf {
        setMarginVertical(it.dp(7))
    })


    private val regulationInformation = styleOf {
        setHeight(it.dp(44))
        setFlexDirection(YogaFlexDirection.ROW)
        setAlignItems(YogaAlign.CENTER)
        setPaddingLeft(it.dp(16))
    }

    private val regulationInformationLabelStyle = styleOf {
        setGravity(Gravity.CENTER)
        setColorAttr(R.attr.lg_color_text)
    }

    private val regulationInformationIconStyle = styleOf {
        setMarginRight(it.dp(2))
        setMarginTop(it.dp(1))
        setFontSize(it.dimen(R.dimen.lg_font_size_5))
        setColorAttr(R.attr.lg_color_danger)
    }


    private val accountInfoRow = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background)
        setPaddingHorizontal(it.dp(spacing))
        setPaddingVertical(it.dimen(R.dimen.lg_view_padding))
    }

    private val accountInfoLeftContent = styleOf {
        setHeight(it.dp(24))
        setJustifyContent(YogaJustify.CENTER)
    }

    private val accountInfoRightContent = styleOf {
        setFlexGrow(1f)
        setJustifyContent(YogaJustify.CENTER)
    }

    private val accountInfoRightLabelContent = styleOf {
        setGravity(Gravity.END)
        setTypeFace(AppTypefaces.boldTypeface)
    }


    private val confirmPasswordFieldRow = styleOf {
        setFlexGrow(1f)
        setBackgroundColorAttr(R.attr.lg_color_background)
        setAlignItems(YogaAlign.CENTER)
        setJustifyContent(YogaJustify.SPACE_BETWEEN)
        // The 16dp padding on each side leaves 72 − 2×16 = 40dp for the row's content.
        setHeight(it.dp(72))
        setPaddingVertical(it.dp(16))
        setMarginLeft(it.dp(44))
        setMarginRight(it.dp(43))
    }


    val numberPickerTextField = styleOf {
        setFontSize(it.dimen(R.dimen.lg_font_size_2))
    }

    private val orderPriceFormInputButton = styleOf {
        // The two base button rules are applied in this order, and the font size, margin and flex
        // grow are set after them.
        applyRule(ButtonStyle.defaultButton, it)
        applyRule(ButtonStyle.sizeSmall, it)
        setFontSize(it.dimen(R.dimen.lg_font_size_8))
        setMarginVertical(it.dimen(R.dimen.lg_view_margin))
        setFlexGrow(1f)
    }

    private val confirmFooterButton: StyleRule = ProjectButtonStyle.critical.merged {
        setFlexGrow(1f)
    }


    // 確認画面のRow用。
    val orderConfirmRowBackground: StyleRule = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background)
        setAlignItems(YogaAlign.CENTER)
        setJustifyContent(YogaJustify.SPACE_BETWEEN)
        // Has a fixed 48dp height, and centered cross-axis alignment keeps the label and content
        // vertically centered.
        setHeight(it.dp(48))
        setPaddingLeft(it.dp(spacing))
        setPaddingRight(it.dp(spacing))
    }

    val orderConfirmRowLabel: StyleRule = styleOf {
        setColorAttr(R.attr.lg_color_text)
        setFontSize(it.dimen(R.dimen.lg_font_size_7))
    }

    val orderConfirmRowContent: StyleRule = styleOf {
        // A zero basis with grow 1 makes the content fill all space left beside the label,
        // whatever its text length.
        setFlexBasis(0f)
        setFlexGrow(1f)
        // Gravity flags are combined bitwise: end-aligned horizontally, centered vertically.
        setGravity(Gravity.END.or(Gravity.CENTER_VERTICAL))
        setColorAttr(R.attr.lg_color_text)
        setTypeFace(AppTypefaces.regularTypeface)
        setFontSize(it.dimen(R.dimen.lg_font_size_7))
    }

    private val orderConfirmSectionHeaderStyle = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }
}
