/*
 * Holds footer layout styles and icon styles. Footer heights are built from dimension resources so
 * that the content area matches the button size. The icon styles add alpha, margin, font size and
 * color settings, one of them on top of light label text.
 */
package jp.ne.alravel.sasanqua.view.style

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import org.jetbrains.anko.dimen as dimensionPixelSize
import org.jetbrains.anko.dip as dpToPx

object ProjectViewStyle {

    val footerViewStyle = styleOf { context: Context ->
        setAlignItems(YogaAlign.CENTER)
        setPaddingVertical(dimensionPixelSize(context, R.dimen.footer_padding_vertical))
        setPaddingHorizontal(dimensionPixelSize(context, R.dimen.footer_padding_horizontal))
        // Height is the button size plus vertical padding on both sides. For example, a 48px
        // button with 8px padding gives 48 + 2 × 8 = 64.
        setHeight(dimensionPixelSize(context, R.dimen.footer_button_size) + dimensionPixelSize(context, R.dimen.footer_padding_vertical) * 2)
    }
    private val footerViewRowStyle = styleOf { context: Context ->
        setAlignItems(YogaAlign.CENTER)
        setPaddingHorizontal(dimensionPixelSize(context, R.dimen.footer_padding_horizontal))
        // Rows have no vertical padding, so their height is the button size alone.
        setHeight(dimensionPixelSize(context, R.dimen.footer_button_size))
    }

    private val lockIconStyle = styleOf { context: Context ->
        applyRule(LabelStyle.lightText, context)
        // Dims the light text label to 30% opacity.
        setAlpha(0.3f)
    }

    private val annotationIcon = styleOf { context: Context ->
        setMarginRight(dpToPx(context, 2))
        setFontSize(dimensionPixelSize(context, R.dimen.lg_font_size_6))
        setColorAttr(R.attr.lg_color_danger)
    }
}
