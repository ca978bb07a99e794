/*
 * Builds a 40dp alert banner and adds it to the receiving ViewManager. The banner is a container
 * holding a ripple frame, which wraps one flex row with an icon, title, message, spacer and
 * chevron. Each child is made from its parent's context, styled and attached before its parent is
 * attached upward, and the container is added to this last. Taps on the ripple run onClickAction.
 * The visibility stream toggles the container's layout visibility, and that subscription is added
 * to the given CompositeDisposable, so the caller owns its disposal.
 */
package jp.ne.alravel.sasanqua.view.screen.home.additionalmargin

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.yogaNode as layoutConfig
import io.reactivex.Observable as ObservableValue
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeightPx
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyViewStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout

fun ViewManager.additionalMarginAlertLayout(
    visibility: ObservableValue<Boolean>,
    disposable: CompositeDisposable,
    onClickAction: () -> Unit
) {
    val container = LgView(ViewBuilder.getContext(this))
    container.layoutConfig().setManaged(true)
    container.applyViewStyle(null)
    container.mergeStyle {
        backgroundColorAttr = R.attr.lg_color_home_additional_margin_alert_bg
        justifyContent = YogaJustify.CENTER
    }
    // The height is converted from dp to pixels for the current screen density. For example, 40dp
    // at density 2.0 gives 80px.
    container.setHeightPx(container.context.dpToPx(40))

    // The ripple frame is the clickable area, so the tap feedback covers the whole row inside the
    // banner.
    val ripple = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
    ripple.layoutConfig().setManaged(true)
    ripple.applyViewStyle(null)

    val msgRow = FlexRowView(ViewBuilder.getContext(ripple))
    msgRow.layoutConfig().setManaged(true)
    msgRow.applyViewStyle(null)
    msgRow.applyClasses("items-center")

    // Each of the four text views builds its own copy of the same label rule combination.
    val iconRule = combineRules(LabelStyle.baseRule, LabelStyle.fontRule, LabelStyle.colorRule, null)
    val icon = AppCompatTextView(ViewBuilder.getContext(msgRow))
    icon.layoutConfig().setManaged(true)
    icon.applyViewStyle(iconRule)
    icon.isHorizontalScrollBarEnabled = false
    icon.isVerticalScrollBarEnabled = false
    icon.applyClasses("ml-sm text-primary")
    ViewBuilder.addView(msgRow, icon)
    // The icon text is set after the view is attached, using an iconics placeholder rather than a
    // literal character.
    icon.setIconicsText("{SS_NEWS}")

    val titleText = msgRow.context.getString(R.string.additional_margin_alert_title)
    val titleRule = combineRules(LabelStyle.baseRule, LabelStyle.fontRule, LabelStyle.colorRule, null)
    val title = AppCompatTextView(ViewBuilder.getContext(msgRow))
    title.layoutConfig().setManaged(true)
    title.applyViewStyle(titleRule)
    title.isHorizontalScrollBarEnabled = false
    title.isVerticalScrollBarEnabled = false
    title.text = titleText
    title.applyClasses("ml-3xs")
    // The title and message both fix their font size as pixels converted from 14dp, on top of the
    // styles applied before.
    title.mergeStyle {
        fontSize = title.context.dpToPx(14)
    }
    ViewBuilder.addView(msgRow, title)

    val messageText = msgRow.context.getString(R.string.additional_margin_alert_message)
    val messageRule = combineRules(LabelStyle.baseRule, LabelStyle.fontRule, LabelStyle.colorRule, null)
    val message = AppCompatTextView(ViewBuilder.getContext(msgRow))
    message.layoutConfig().setManaged(true)
    message.applyViewStyle(messageRule)
    message.isHorizontalScrollBarEnabled = false
    message.isVerticalScrollBarEnabled = false
    message.text = messageText
    // The message is the only text given flex-shrink, so it is the one that gives up width when
    // the row is narrow.
    message.applyClasses("ml-md flex-shrink")
    message.mergeStyle {
        fontSize = message.context.dpToPx(14)
    }
    ViewBuilder.addView(msgRow, message)

    // Spacer that pushes the chevron to the end of the row
    val spacer = LgView(ViewBuilder.getContext(msgRow))
    spacer.layoutConfig().setManaged(true)
    spacer.applyViewStyle(null)
    spacer.setFlexGrow()
    ViewBuilder.addView(msgRow, spacer)

    val arrowRule = combineRules(LabelStyle.baseRule, LabelStyle.fontRule, LabelStyle.colorRule, null)
    val arrow = AppCompatTextView(ViewBuilder.getContext(msgRow))
    arrow.layoutConfig().setManaged(true)
    arrow.applyViewStyle(arrowRule)
    arrow.isHorizontalScrollBarEnabled = false
    arrow.isVerticalScrollBarEnabled = false
    arrow.applyClasses("items-end mr-sm text-primary")
    ViewBuilder.addView(msgRow, arrow)
    // The chevron is also an iconics glyph. It sits at the row's end because the flex-grow spacer
    // before it takes up the free width.
    arrow.setIconicsText("{SS_CHEVRON}")

    ViewBuilder.addView(ripple, msgRow)

    // The click goes through setExclusiveOnClick rather than a plain listener, and it calls
    // onClickAction on each accepted tap.
    ripple.setExclusiveOnClick {
        onClickAction()
    }
    ViewBuilder.addView(container, ripple)

    // Each call adds one more subscription to the disposable. The banner keeps reacting to
    // visibility until the caller clears or disposes it.
    visibility.subscribe(container.yogaVisibility()).addTo(disposable)
    ViewBuilder.addView(this, container)
}
