/*
 * Builds the rows, spacers and toolbar colours of the order screens as default methods on an
 * interface, so any implementing screen can call them inside a ViewManager layout block. Most row
 * builders work the same way: make an outer LgView from the receiver's context and build an inner
 * flex row. They then add text views whose rules merge an OrderViewStyle base, caller overrides
 * and LabelStyle defaults, and run the caller's initializers. Last, they add a bottom border if
 * asked, attach the outer view to the receiver and return it. The toolbar helpers all end in
 * applyToolbarColors, which turns theme attributes into colours through the toolbar's own context.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.graphics.Color
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import kc.LgView
import kc.ViewStyler as ViewNodes
import app.mapping.enums.getColorAttr
import app.mapping.enums.getNavBarTextColorAttr
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setPaddingRight
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.addFormLabel
import simplex.laguna.ui.views.addValueLabelText
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

/**
 * Methods declared as ViewManager extensions here can only be called where an implementer of this
 * interface is in scope as the dispatch receiver, such as inside the implementing screen's own
 * code.
 */
interface BaseOrderLayouts {

    /**
     * Both colour arguments are theme attribute ids, not colour values; each is resolved with
     * getColorFromTheme, and the icon and title share the same text attribute.
     */
    fun applyToolbarColors(
        toolbar: DefaultNavigationToolbar,
        backgroundColorAttr: Int,
        textColorAttr: Int
    ) {
        val ctx = toolbar.context
        toolbar.setBackgroundColor(ctx.getColorFromTheme(backgroundColorAttr))
        toolbar.setIconColor(ctx.getColorFromTheme(textColorAttr))
        toolbar.setTitleTextColor(ctx.getColorFromTheme(textColorAttr))

        // default button style
        toolbar.rightButtonArea.mergeStyle { setBackgroundColor(Color.TRANSPARENT) }
    }

    /**
     * Picks the background and text attributes from the OrderViewType's extension mappings and
     * applies them through applyToolbarColors.
     */
    fun applyOrderViewToolbar(
        toolbar: DefaultNavigationToolbar,
        orderViewType: OrderViewType
    ) {
        applyToolbarColors(toolbar, orderViewType.getColorAttr(), orderViewType.getNavBarTextColorAttr())
    }

    /**
     * Only the background depends on the side: the buy attribute when isBuy is true, the sell
     * attribute otherwise, while both sides use the same navigation bar text attribute.
     */
    fun applyToolbarBuySell(toolbar: DefaultNavigationToolbar, isBuy: Boolean) {
        applyToolbarColors(
            toolbar,
            if (isBuy) R.attr.lg_color_buy else R.attr.lg_color_sell,
            R.attr.lg_color_order_navigetion_bar_text
        )
    }

    /**
     * Same shape as layoutRow but without a content text view; the caller adds its own children
     * through containerInitializer, which runs after the label is added, so those children sit
     * after the label in the row.
     */
    fun ViewManager.layoutAnyRow(
        labelTitle: String = "",
        labelRule: StyleRule? = null,
        rowRule: StyleRule? = null,
        withBorder: Boolean = true,
        labelInitializer: TextView.() -> Unit = {},
        containerInitializer: ViewGroup.() -> Unit = {},
    ): LgView {
        // The row is built fully, with children and border, before it is attached to the receiver
        // at the end.
        val row = LgView(ViewBuilder.getContext(this))
        ViewNodes.of(row).setEnabled(true)
        row.applyRule(null)
        row.setFlexGrow()
        row.mergeStyle {
            // The height is fixed: 49 dp becomes 98 px on a screen of density 2.0.
            setHeight(DimensionUtils.dip(it, 49))
        }

        val container = FlexRowView(ViewBuilder.getContext(row))
        ViewNodes.of(container).setEnabled(true)
        container.applyRule(null)
        // The caller's rowRule is merged onto the base background rule; when rowRule is null the
        // base rule is applied on its own.
        container.applyRule(
            OrderViewStyle.orderConfirmRowBackground
                .mergeWith(rowRule)
        )

        // The local labelRule shadows the parameter, but the mergeWith call still reads the
        // parameter because the local is not declared yet; the result is then merged with size8
        // and with the font, size5 and default text rules.
        val labelRule = OrderViewStyle.orderConfirmRowLabel
            .mergeWith(labelRule)
            .let { r ->
                mergeRules(LabelStyle.size8, r)
            }
            .let { r ->
                mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    r
                )
            }

        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewNodes.of(label).setEnabled(true)
        label.applyRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = labelTitle
        // Runs after the title text is set, so the initializer can replace the text or restyle the
        // label before it is added.
        labelInitializer.invoke(label)
        ViewBuilder.addView(container, label)

        // Runs after the label is added, so anything it adds comes after the label inside the same
        // row.
        containerInitializer.invoke(container)
        ViewBuilder.addView(row, container)

        // When withBorder is false the row has no border at all; otherwise the border is inset
        // from the left by OrderViewStyle.spacing, converted to pixels with the row's context.
        if (withBorder) {
            // border inset from the left by the row spacing
            row.mergeStyle {
                border = Border
                    .fromContext(it)
                    .theme()
                    .palette()
                    .borderBuilder()
                    .insetLeft(DimensionUtils.dip(row.context, OrderViewStyle.spacing))
                    .build()
            }
        }

        // The outer row is returned, not the inner container, so callers that style the result act
        // on the bordered, fixed-height view.
        ViewBuilder.addView(this, row)
        return row
    }

    /**
     * Builds a fixed-height row with a label and a content text view side by side; both rules use
     * size7, unlike the size8 label in layoutAnyRow.
     */
    fun ViewManager.layoutRow(
        labelTitle: String = "",
        labelRule: StyleRule? = null,
        content: String = "",
        contentRule: StyleRule? = null,
        rowRule: StyleRule? = null,
        withBorder: Boolean = true,
        labelInitializer: TextView.() -> Unit = {},
        contentInitializer: TextView.() -> Unit = {}
    ): LgView {
        val row = LgView(ViewBuilder.getContext(this))
        ViewNodes.of(row).setEnabled(true)
        row.applyRule(null)
        row.setFlexGrow()
        row.mergeStyle {
            setHeight(DimensionUtils.dip(it, 49))
        }

        val container = FlexRowView(ViewBuilder.getContext(row))
        ViewNodes.of(container).setEnabled(true)
        container.applyRule(null)
        container.applyRule(
            OrderViewStyle.orderConfirmRowBackground
                .mergeWith(rowRule)
        )

        // As in layoutAnyRow, mergeWith reads the labelRule parameter, since the shadowing local
        // does not exist yet.
        val labelRule = OrderViewStyle.orderConfirmRowLabel
            .mergeWith(labelRule)
            .let { r ->
                mergeRules(LabelStyle.size7, r)
            }
            .let { r ->
                mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    r
                )
            }

        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewNodes.of(label).setEnabled(true)
        label.applyRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = labelTitle
        labelInitializer.invoke(label)
        ViewBuilder.addView(container, label)

        // This merge reads the contentRule parameter in the same way, before the local of the same
        // name exists.
        val contentRule = OrderViewStyle.orderConfirmRowContent
            .mergeWith(contentRule)
            .let { r ->
                mergeRules(LabelStyle.size7, r)
            }
            .let { r ->
                mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    r
                )
            }

        val contentView = AppCompatTextView(ViewBuilder.getContext(container))
        ViewNodes.of(contentView).setEnabled(true)
        contentView.applyRule(contentRule)
        contentView.isHorizontalScrollBarEnabled = false
        contentView.isVerticalScrollBarEnabled = false
        contentView.text = content
        // Auto-resize is turned on before contentInitializer runs, so text the initializer sets is
        // already handled by it.
        contentView.applyAutoResize(true)
        contentInitializer.invoke(contentView)
        ViewBuilder.addView(container, contentView)

        ViewBuilder.addView(row, container)

        if (withBorder) {
            // border inset from the left by the row spacing
            row.mergeStyle {
                border = Border
                    .fromContext(it)
                    .theme()
                    .palette()
                    .borderBuilder()
                    .insetLeft(DimensionUtils.dip(row.context, OrderViewStyle.spacing))
                    .build()
            }
        }

        ViewBuilder.addView(this, row)
        return row
    }

    /** layoutRow with a label, whose value the caller fills through contentInitializer. */
    fun ViewManager.layoutLabelledTextRow(
        labelTitle: String,
        contentInitializer: TextView.() -> Unit = {}
    ): LgView = layoutRow(labelTitle = labelTitle, contentInitializer = contentInitializer)

    /** layoutRow with a title whose value textStream fills; hasSeparator draws the bottom border. */
    fun ViewManager.layoutTitledRow(
        title: String,
        hasSeparator: Boolean = true,
        textStream: TextView.() -> Unit = {}
    ): LgView = layoutRow(labelTitle = title, withBorder = hasSeparator, contentInitializer = textStream)

    /** layoutAnyRow with a label; isDivide draws the bottom border. */
    fun ViewManager.layoutLabelledContainerRow(
        labelTitle: String,
        isDivide: Boolean = true,
        containerInitializer: ViewGroup.() -> Unit = {}
    ): LgView = layoutAnyRow(labelTitle = labelTitle, withBorder = isDivide, containerInitializer = containerInitializer)

    /**
     * Unlike the other rows, the title comes from addFormLabel, and the content is an LgView that
     * init fills freely rather than a text view.
     */
    fun ViewManager.layoutFormRow(
        title: String,
        withSpace: Boolean = true,
        rowRule: StyleRule? = null,
        titleContainerRule: StyleRule? = null,
        titleLabelRule: StyleRule? = null,
        init: LgView.() -> Unit
    ): LgView {
        val formRow = LgView(ViewBuilder.getContext(this))
        ViewNodes.of(formRow).setEnabled(true)
        formRow.applyRule(null)

        val row = FlexRowView(ViewBuilder.getContext(formRow))
        ViewNodes.of(row).setEnabled(true)
        row.applyRule(null)
        // rowRule is applied after the null reset; when it is null the row simply gets a second
        // null rule.
        row.applyRule(rowRule)

        row.addFormLabel(
            title,
            OrderViewStyle.titleContainerStyle.mergeWith(titleContainerRule),
            OrderViewStyle.titleLabelStyle.mergeWith(titleLabelRule),
            true
        )

        // The content view takes the space left after the title: it grows to fill the row and
        // shrinks with factor 1 when the row is too narrow.
        val contentView = LgView(ViewBuilder.getContext(row))
        ViewNodes.of(contentView).setEnabled(true)
        contentView.applyRule(null)
        contentView.setFlexGrow()
        contentView.mergeStyle {
            setFlexShrink(1f)
        }

        // The 16 dp right padding is set directly on the view rather than through its style rule.
        contentView.setPaddingRight(DimensionUtils.dip(contentView.context, 16))

        // init runs before the content view is attached, so everything it adds is in place by the
        // time the row enters the hierarchy.
        init.invoke(contentView)
        ViewBuilder.addView(row, contentView)
        ViewBuilder.addView(formRow, row)

        // The spacer goes inside formRow below the inner row, so it belongs to the returned view,
        // and its default height is 18 dp.
        if (withSpace) {
            formRow.layoutSpace()
        }

        ViewBuilder.addView(this, formRow)
        return formRow
    }

    /**
     * The height is not fixed here; the py-sm class adds vertical padding and the height follows
     * the content. The content view gets no text and no auto-resize, so contentInitializer must
     * set its text.
     */
    fun ViewManager.layoutMultiRow(
        labelTitle: String = "",
        withBorder: Boolean = true,
        contentInitializer: TextView.() -> Unit = {},
    ): LgView {
        val row = LgView(ViewBuilder.getContext(this))
        ViewNodes.of(row).setEnabled(true)
        row.applyRule(null)
        row.applyClasses("py-sm")

        // row
        val container = FlexRowView(ViewBuilder.getContext(row))
        ViewNodes.of(container).setEnabled(true)
        container.applyRule(null)
        // Items are centred vertically, SPACE_BETWEEN pushes the label and the content to opposite
        // ends, and both sides get OrderViewStyle.spacing as padding.
        container.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_background)
            setAlignItems(YogaAlign.CENTER)
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
            setPaddingLeft(DimensionUtils.dip(it, OrderViewStyle.spacing))
            setPaddingRight(DimensionUtils.dip(it, OrderViewStyle.spacing))
        }

        // The label comes from addValueLabelText with the base label rule and has no caller
        // override, unlike layoutRow.
        container.addValueLabelText(labelTitle, OrderViewStyle.orderConfirmRowLabel)

        // No caller content rule is taken here, so the base content rule is merged only with size7
        // and the default label rules.
        val contentRule = OrderViewStyle.orderConfirmRowContent
            .let { rule -> mergeRules(LabelStyle.size7, rule) }
            .let { rule ->
                mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    rule
                )
            }

        val contentView = AppCompatTextView(ViewBuilder.getContext(container))
        ViewNodes.of(contentView).setEnabled(true)
        contentView.applyRule(contentRule)
        contentView.isHorizontalScrollBarEnabled = false
        contentView.isVerticalScrollBarEnabled = false

        contentInitializer.invoke(contentView)
        ViewBuilder.addView(container, contentView)

        ViewBuilder.addView(row, container)

        if (withBorder) {
            // border inset from the left by the row spacing
            row.mergeStyle {
                border = Border
                    .fromContext(it)
                    .theme()
                    .palette()
                    .borderBuilder()
                    .insetLeft(DimensionUtils.dip(row.context, OrderViewStyle.spacing))
                    .build()
            }
        }

        ViewBuilder.addView(this, row)
        return row
    }

    /**
     * Builds a bordered row with an icon followed by the message; the result is the outer
     * FlexRowView, returned as LgView.
     */
    fun ViewManager.layoutWarningRow(
        message: String = "",
        contentInitializer: TextView.() -> Unit = {}
    ): LgView {
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewNodes.of(row).setEnabled(true)
        row.applyRule(null)
        row.mergeStyle {
            setPaddingVertical(DimensionUtils.dip(it, 16))
            setAlignItems(YogaAlign.CENTER)
            // The border has no insetLeft, so it spans the full width, unlike the inset borders of
            // the other rows.
            border = Border
                .fromContext(it)
                .theme()
                .palette()
                .borderBuilder()
                .build()
        }

        val column = ColumnView(ViewBuilder.getContext(row))
        ViewNodes.of(column).setEnabled(true)
        column.applyRule(null)

        val innerRow = FlexRowView(ViewBuilder.getContext(column))
        ViewNodes.of(innerRow).setEnabled(true)
        innerRow.applyRule(null)
        innerRow.mergeStyle {
            setPaddingLeft(DimensionUtils.dip(it, 16))
            setMarginRight(DimensionUtils.dip(it, 8))
            setAlignItems(YogaAlign.CENTER)
        }

        // The null last argument leaves only the three LabelStyle defaults in the icon's rule.
        val rule1 = mergeRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val iconView = AppCompatTextView(ViewBuilder.getContext(innerRow))
        ViewNodes.of(iconView).setEnabled(true)
        iconView.applyRule(rule1)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        // The class strings are applied after the rule, on top of the rule's text styling.
        iconView.applyClasses("text-default text-sm")
        ViewBuilder.addView(innerRow, iconView)

        // iconic
        iconView.setIconicsText("{SS_NEWS}")

        // The same size8 chain as the layoutAnyRow label, but with no base or caller rule inside
        // it.
        val rule2 = mergeRules(
            LabelStyle.size8,
            null
        ).let { rule -> mergeRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            rule
            ) }
        val messageView = AppCompatTextView(ViewBuilder.getContext(innerRow))
        ViewNodes.of(messageView).setEnabled(true)
        messageView.applyRule(rule2)
        messageView.isHorizontalScrollBarEnabled = false
        messageView.isVerticalScrollBarEnabled = false
        messageView.text = message

        messageView.mergeStyle {
            setMarginLeft(DimensionUtils.dip(it, 8))
            // A flex basis of 0 with a grow of 1 makes the message take all the width left after
            // the icon and margin, so long text wraps instead of pushing the icon away.
            setFlexBasis(0f)
            setFlexGrow(1f)
        }

        // Runs after the text and flex styling are set, so the initializer can override either.
        contentInitializer.invoke(messageView)
        ViewBuilder.addView(innerRow, messageView)

        // The nesting is built bottom up: the inner row goes into the column, the column into the
        // row, and the row into the receiver.
        ViewBuilder.addView(column, innerRow)
        ViewBuilder.addView(row, column)
        ViewBuilder.addView(this, row)
        return row
    }

    /**
     * Adds a blank block of set height and returns nothing, so callers cannot style it afterwards
     * except through init.
     */
    fun ViewManager.layoutSpace(
        spaceHeight: Int? = null,
        backgroundColorAttr: Int? = null,
        init: LgView.() -> Unit = {}
    ) {
        val space = LgView(ViewBuilder.getContext(this))
        ViewNodes.of(space).setEnabled(true)
        space.applyRule(null)
        space.mergeStyle {
            // spaceHeight is passed to setHeight unchanged, as pixels, while the default is
            // converted from dp: null gives 18 dp, which is 36 px at density 2.0, but 18 gives 18
            // px.
            val h = spaceHeight
                ?: DimensionUtils.dip(space.context, 18)

            setHeight(h)
            setBackgroundColorAttr(backgroundColorAttr)
        }

        init.invoke(space)
        ViewBuilder.addView(this, space)
    }
}
