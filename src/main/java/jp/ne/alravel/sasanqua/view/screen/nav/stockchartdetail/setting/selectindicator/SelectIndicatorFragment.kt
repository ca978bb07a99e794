/*
 * Shows a semi-modal sheet with a header title above one radio-button row per indicator type.
 * onCreate reads the router parameters into selectionState, which is shared with the presenter.
 * createContentTop then builds the header and the rows from that state. Each row's radio image
 * follows whether selectionState.selectionSubject equals that row's index. Tapping a row records
 * tracking through the presenter and dispatches a payload event built from selectionState, and
 * createPayload returns the same kind of payload.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting.selectindicator

import android.os.Build
import android.os.Bundle
import android.view.ViewManager
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import app.util.getLocalizedName

import app.mapping.enums.isHelpPageAvailable

import java.io.Serializable

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IndicatorType
import app.fragment.bindViewModel
import jp.ne.alravel.sasanqua.view.components.FormComponentStyle
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.radioButtonImage
import jp.ne.alravel.sasanqua.view.mixin.attachTrackingToFragment

import kc.LgView
import kc.ViewStyler

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip

import org.kodein.di.newInstance

import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.dispatchModalEvent
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.router.getIntRouterParam
import simplex.laguna.ui.router.getStringRouterParam
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout

class SelectIndicatorFragment : ProjectSemiModalFragment() {

    private lateinit var headerTitle: String
    /**
     * Shared state: onCreate fills it, the presenter receives it, and the rows, click handlers and
     * createPayload all read from it.
     */
    private val selectionState = SelectIndicatorViewModel()
    /**
     * Created lazily through the kodein container. If findRouter returns null, the presenter gets
     * a null router.
     */
    private val presenter: SelectIndicatorPresenter by newInstance {
        SelectIndicatorPresenter(
            kodein,
            this@SelectIndicatorFragment.findRouter()?.bindRouter(this@SelectIndicatorFragment),
            selectionState,
        )
    }

    override fun onInitialize(savedState: Bundle?) {
        super.onInitialize(savedState)

        val title = getStringRouterParam("title")
        // Tracking is attached only when a title parameter is present.
        if (title != null) {
            attachTrackingToFragment(kodein, title)
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Falls back to an empty string so the lateinit field is always set. Reading headerTitle
        // before onCreate would throw.
        headerTitle = getStringRouterParam("title") ?: ""

        // With no parameter, index 0 (the first row) counts as selected.
        val selectedIndex = getIntRouterParam("selectedIndex") ?: 0

        // The disabled list is read directly from the router parameter map in the arguments
        val routerParam: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            // API 33 and above use the typed overload. Older releases use the untyped
            // getSerializable.
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }
        // The element type is not checked at runtime. A parameter that is not a map, or a missing
        // "disabledList" key, yields an empty list, so no row is disabled.
        @Suppress("UNCHECKED_CAST")
        val disabledList = ((routerParam as? Map<*, *>)?.get("disabledList") as? List<IndicatorType>) ?: emptyList()

        // Defaults apply when the parameters are absent: isMain is true and sortOrder is 0.
        val isMain = getBooleanRouterParam("isMain") ?: true
        val sortOrder = getIntRouterParam("sortOrder") ?: 0

        // The state is filled before bindViewModel, so the binding starts from the router values.
        selectionState.update(selectedIndex, disabledList, isMain, sortOrder)

        bindViewModel(selectionState)
    }

    override val viewWidth: Int get() {
        // The raw view width, and 0 when no view exists yet.
        return view?.width ?: 0
    }

    /**
     * Uses the same selectionState.getPayload() that each row's click handler dispatches.
     */
    override fun createPayload(): Any? {
        return selectionState.getPayload()
    }

    /**
     * Builds the styled header first, then the rows in indicatorTypes order. The container is
     * added to the receiving ViewManager and also returned.
     */
    override fun ViewManager.createContentTop(): LgView {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setStyleEnabled(true)
        container.style(null)

        val headerStyle = mergeStyles(
            LabelStyle.font,
            LabelStyle.size,
            LabelStyle.color,
            null,
        )
        val header = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(header).setStyleEnabled(true)
        header.style(headerStyle)
        header.isHorizontalScrollBarEnabled = false
        header.isVerticalScrollBarEnabled = false
        header.text = headerTitle
        header.styleClasses("mt-sm font-text-bold text-xs text-primary text-align-center")
        AnkoInternals.addView(container, header)

        // The position from forEachIndexed becomes the row's selection key and its tracking index.
        selectionState.indicatorTypes.forEachIndexed { index, indicatorType ->
            container.layoutRow(index, indicatorType)
        }

        AnkoInternals.addView(this, container)
        return container
    }

    private fun ViewManager.layoutRow(index: Int, indicatorType: IndicatorType) {
        // "None" entries stay selectable even when listed as disabled
        val isSelectable = !(indicatorType !in listOf(IndicatorType.NON_MAIN, IndicatorType.NON_SUB) &&
                indicatorType in selectionState.disabledIndicators)

        val rowStyle = styleOf {
            // The bottom separator is inset 16dp, which lines up with the row's 16dp left margin.
            setBorder(Border.from(it).bottom().thinWidth().insetLeft(it.dip(16)).build())
        }

        val row = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
        ViewStyler.of(row).setStyleEnabled(true)
        row.style(rowStyle)
        row.mergeStyle {
            setFlexDirection(YogaFlexDirection.ROW)
            setHeight(row.context.dip(48))
            setMarginLeft(row.context.dip(16))
            setAlignItems(YogaAlign.CENTER)
        }

        // A disabled row passes its state to the label through duplicate parent state.
        row.isEnabled = isSelectable

        // Sends tracking first, then the payload event. This handler does not change
        // selectionSubject itself.
        row.setExclusiveOnClick {
            presenter.trackChartSettingSelection(row.context, index, headerTitle)

            dispatchModalEvent(ProjectSemiModalFragment.ModalState.PayloadState(selectionState.getPayload()))
        }

        // Example: when selectionSubject emits 2, the row at index 2 maps to true and every other
        // row maps to false.
        val isSelected = selectionState.selectionSubject.map { it == index }

        val radioButton = ImageViewWrapper(
            AnkoInternals.getContext(row),
            ImageViewModel(),
            ImageView.ScaleType.FIT_CENTER,
        )
        ViewStyler.of(radioButton).setStyleEnabled(true)
        radioButton.style(null)
        radioButton.style(null)
        // Each emission of isSelected picks the radio image and feeds it into the image view
        // model.
        isSelected.map { radioButtonImage(radioButton.context, it) }.subscribe(radioButton.vm.imageResource)
        radioButton.mergeStyle {
            setWidth(radioButton.context.dip(22))
            setMarginRight(radioButton.context.dip(8))
        }
        if (!isSelectable) {
            // Unselectable rows show their radio image at half opacity.
            radioButton.alpha = 0.5f
        }
        AnkoInternals.addView(row, radioButton)

        val name = indicatorType.getLocalizedName(row.context)
        val labelStyle = mergeStyles(
            LabelStyle.font,
            LabelStyle.size,
            LabelStyle.color,
            mergeStyles(LabelStyle.listItem, null),
        )
        val label = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(label).setStyleEnabled(true)
        label.style(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = name
        label.mergeStyle {
            // Picks the text color from the enabled state: the disabled color when the row is
            // disabled, the normal text color when it is enabled.
            val states = StateStyleList()
            states.addState(
                intArrayOf(-android.R.attr.state_enabled),
                styleOf { setColorAttr(R.attr.lg_color_disabled_text) },
            )
            states.addState(
                intArrayOf(android.R.attr.state_enabled),
                styleOf { setColorAttr(R.attr.lg_color_text) },
            )
            setStateStyleList(states)
        }
        // Needed for the state list above to follow the row's isEnabled, not the label's own
        // state.
        label.isDuplicateParentStateEnabled = true
        AnkoInternals.addView(row, label)

        // A help icon is added only for types that have a help page, and tapping it opens that
        // help through the presenter.
        if (indicatorType.isHelpPageAvailable()) {
            row.helpIcon {
                presenter.showIndicatorHelp(indicatorType)
            }
        }

        // Rows are appended in call order, below the header.
        AnkoInternals.addView(this, row)
    }
}
