/*
 * Builds the rows of a transfer screen as ViewManager extensions. They are a warning-styled label
 * with a tappable help icon, a 64dp tappable row with caller-supplied content and a link or
 * chevron icon at the right edge, and title/value text rows whose value follows an Observable.
 * Each builder creates its views and styles them with class strings. It attaches the children to
 * the row first, then adds the row to the receiving ViewManager and returns it. The implementer
 * supplies disposable, which collects the text rows' subscriptions, so bound values keep updating
 * until the implementer disposes of it.
 */
package jp.ne.alravel.sasanqua.view.components.transferRow

import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView as TextViewBindings
import com.mikepenz.iconics.typeface.IIcon
import io.reactivex.rxkotlin.addTo
import kc.LgView
import kc.ViewStyler
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import io.reactivex.Observable as ValueStream
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.extensions.setHeightPx
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginTopPx
import simplex.laguna.ui.extensions.setWidthPx
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

interface TransferUIComponent {
    /**
     * The implementer owns this. Every layoutTextRow and layoutTextRowWithColor call adds
     * subscriptions to it, and disposing or clearing it stops those rows from updating, so it must
     * exist before those builders run.
     */
    val disposable: CompositeDisposable

    // ヘルプアイコン付きのテキスト行を作成します
    fun ViewManager.layoutHelpRow(stringId: Int, helpAction: () -> Unit): View {

        // The root takes its context from the receiving ViewManager and is added to that manager
        // only at the end, after its children.
        val root = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(root).setManaged(true)
        root.applyStyle(null)
        root.applyClasses("pr-xs flex-shrink")
        // The fixed 40dp height matches the 40dp-wide help tap area added below, giving the icon a
        // square touch target beside the label.
        root.setHeightPx(root.context.dip(40))

        // The inner combination layers the warning text rules onto the default font, text and
        // layout rules shared by the other labels.
        val labelStyle = combineStyleRules(
                LabelStyle.defaultFont,
                LabelStyle.defaultText,
                LabelStyle.defaultLayout,
                combineStyleRules(LabelStyle.warningText, null))
        val label = AppCompatTextView(ViewBuilder.getContext(root))
        ViewStyler.of(label).setManaged(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(stringId)
        // flex-shrink lets the label give up width, so the 40dp help area keeps its size when the
        // text is long.
        label.applyClasses("text-xs flex-shrink self-center")
        label.applyAutoResize(true)
        ViewBuilder.addView(root, label)

        // クリックできるようにヘルプ用のフレームレイアウト＋アイコン
        val maskedRipple = MaskedRippleFrameLayout(ViewBuilder.getContext(root))
        ViewStyler.of(maskedRipple).setManaged(true)
        maskedRipple.applyStyle(null)
        maskedRipple.applyClasses("items-center justify-center flex-shrink")
        maskedRipple.setWidthPx(maskedRipple.context.dip(40))

        val iconModel = ImageViewModel()
        // The icon image is driven through its view model rather than set directly, and FIT_CENTER
        // scales the drawable into the 16dp by 16dp box set just below.
        val icon = ImageViewWrapper(ViewBuilder.getContext(maskedRipple), iconModel, ImageView.ScaleType.FIT_CENTER)
        ViewStyler.of(icon).setManaged(true)
        icon.applyStyle(null)
        icon.applyClasses("flex-shrink")
        icon.mergeStyle {
            widthPx = it.dip(16)
            heightPx = it.dip(16)
        }
        // The help drawable is resolved from the lg_help_gray theme attribute, so the icon follows
        // whichever theme the context carries.
        icon.vm.imageResource.onNextOptional(icon.context.getResIdFromTheme(R.attr.lg_help_gray))
        ViewBuilder.addView(maskedRipple, icon)

        // クリックできるようにアクションを設定
        maskedRipple.setExclusiveOnClick { _ -> helpAction.invoke() }
        ViewBuilder.addView(root, maskedRipple)
        // Adding root last means the whole subtree is built before it enters the parent; the
        // returned root lets callers adjust it further.
        ViewBuilder.addView(this, root)

        return root
    }

    // リンクアイコン付きの行を作成します
    fun ViewManager.layoutLinkRowContainer(hasBottomLine: Boolean = true,
                                           link: () -> Unit, layoutContent: LgView.() -> Unit): View =
        layoutIconRow(SasanquaFontIcons.Icon.SS_LINK, hasBottomLine, link, layoutContent)


    // ナビゲーションアイコン付きの行を作成します
    fun ViewManager.layoutNavigationRow(hasBottomLine: Boolean,
                                        navigation: () -> Unit, layoutContent: LgView.() -> Unit): View =
        layoutIconRow(SasanquaFontIcons.Icon.SS_CHEVRON, hasBottomLine, navigation, layoutContent)

    // 右端にアイコンを置いたタップ可能な行を作成します
    private fun ViewManager.layoutIconRow(iconType: IIcon, hasBorderBottom: Boolean,
                                          action: () -> Unit, content: LgView.() -> Unit): View {
        // The whole 64dp row is the ripple frame, so the click handler sits on the full row. The
        // caller's content fills the left side and the icon label sits at the right.
        val row = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(row).setManaged(true)
        row.applyStyle(null)
        row.applyClasses("bg-default flex-row px-md")
        row.setHeightPx(row.context.dip(64))

        // 区切り線
        row.mergeStyle {
            // When hasBorderBottom is false, no border is set at all. When it is true, a thin
            // light bottom line starts 16dp in from the left edge.
            if (hasBorderBottom) {
                val borderBuilder = Border.create(row.context).thinWidth().useLightColor().bottomEdge()
                border = borderBuilder.insetLeft(row.context.dip(16)).build()
            }
        }

        // The handler is registered on the row itself rather than on the icon, so the action
        // belongs to the whole row.
        row.setExclusiveOnClick { _ -> action.invoke() }

        val contentView = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(contentView).setManaged(true)
        contentView.applyStyle(null)
        // flex-grow with a zero basis makes the content take all the width left after the icon
        // label, however wide its own children are.
        contentView.applyClasses("flex-grow flex-basis-0 justify-center")
        // The caller's lambda fills contentView while it is still detached, before the view is
        // added to the row.
        content.invoke(contentView)
        ViewBuilder.addView(row, contentView)

        val iconName = iconType.name
        val iconStyle = combineStyleRules(
                LabelStyle.defaultFont,
                LabelStyle.defaultText,
                LabelStyle.defaultLayout,
                null)
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(iconLabel).setManaged(true)
        iconLabel.applyStyle(iconStyle)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.applyClasses("text-primary self-center")
        ViewBuilder.addView(row, iconLabel)
        // The icon is drawn as a font glyph: setIconicsText receives the icon's name wrapped in
        // braces as its icon token.
        iconLabel.setIconicsText("{$iconName}")

        ViewBuilder.addView(this, row)
        return row
    }

    // タイトルと値のテキスト行を作成します
    fun ViewManager.layoutTextRow(stringId: Int, text: ValueStream<String>): View {
        val textRow = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(textRow).setManaged(true)
        textRow.applyStyle(null)
        // A negative 8dp top margin pulls this row up toward the view above it, tightening the
        // spacing of stacked rows.
        textRow.setMarginTopPx(textRow.context.dip(-8))

        val titleStyle = combineStyleRules(
                LabelStyle.defaultFont,
                LabelStyle.defaultText,
                LabelStyle.defaultLayout,
                null)
        val title = AppCompatTextView(ViewBuilder.getContext(textRow))
        ViewStyler.of(title).setManaged(true)
        title.applyStyle(titleStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.setText(stringId)
        title.applyClasses("text-2xs text-dark-gray items-center pr-md")
        ViewBuilder.addView(textRow, title)

        // The value label adds the number text rules on top of the default rules that the title
        // uses alone.
        val numberStyle = LabelStyle.numberText.withRules(null)
        val valueStyle = combineStyleRules(
                LabelStyle.defaultFont,
                LabelStyle.defaultText,
                LabelStyle.defaultLayout,
                numberStyle)
        val value = AppCompatTextView(ViewBuilder.getContext(textRow))
        ViewStyler.of(value).setManaged(true)
        value.applyStyle(valueStyle)
        value.isHorizontalScrollBarEnabled = false
        value.isVerticalScrollBarEnabled = false
        // flex-grow and flex-shrink together let the value fill the space after the title and
        // shrink for long text, left aligned.
        value.applyClasses("flex-shrink text-2xs text-dark-gray ml-3xs flex-grow text-align-left")
        value.applyAutoResize(true)
        // Each emission replaces the value's text, and emissions must arrive on the main thread
        // because they set a view property. The subscription is kept in disposable, so it outlives
        // this call, and every call adds one more.
        text.subscribe(TextViewBindings.text(value)).addTo(disposable)
        ViewBuilder.addView(textRow, value)

        ViewBuilder.addView(this, textRow)
        return textRow

    }

    // タイトルと値のテキスト行を、値の文字色付きで作成します
    fun ViewManager.layoutTextRowWithColor(stringId: Int,
                                           text: ValueStream<String>,
                                           textColor: ValueStream<Int>): View {

        // Builds the same title/value layout as layoutTextRow; only the extra colour binding on
        // the value differs.
        val textRow = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(textRow).setManaged(true)
        textRow.applyStyle(null)
        textRow.setMarginTopPx(textRow.context.dip(-8))

        val titleStyle = combineStyleRules(
                LabelStyle.defaultFont,
                LabelStyle.defaultText,
                LabelStyle.defaultLayout,
                null)
        val title = AppCompatTextView(ViewBuilder.getContext(textRow))
        ViewStyler.of(title).setManaged(true)
        title.applyStyle(titleStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.setText(stringId)
        title.applyClasses("text-2xs text-dark-gray items-center pr-md")
        ViewBuilder.addView(textRow, title)

        val numberStyle = LabelStyle.numberText.withRules(null)
        val valueStyle = combineStyleRules(
                LabelStyle.defaultFont,
                LabelStyle.defaultText,
                LabelStyle.defaultLayout,
                numberStyle)
        val value = AppCompatTextView(ViewBuilder.getContext(textRow))
        ViewStyler.of(value).setManaged(true)
        value.applyStyle(valueStyle)
        value.isHorizontalScrollBarEnabled = false
        value.isVerticalScrollBarEnabled = false
        value.applyClasses("flex-shrink text-2xs text-dark-gray ml-3xs flex-grow text-align-left")
        value.applyAutoResize(true)
        text.subscribe(TextViewBindings.text(value)).addTo(disposable)
        // textColor is passed to the text-colour binding, so it must emit colour values, not
        // resource ids. Text and colour update independently, and each keeps its last emitted
        // value.
        textColor.subscribe(TextViewBindings.color(value)).addTo(disposable)
        ViewBuilder.addView(textRow, value)

        ViewBuilder.addView(this, textRow)
        return textRow

    }


}
