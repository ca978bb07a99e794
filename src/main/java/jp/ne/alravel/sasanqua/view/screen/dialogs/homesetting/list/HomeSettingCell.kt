/*
 * Builds the list row for one home-screen section item. The row holds a name label, a switch that
 * shows or hides the section and a drag-sort icon, with a thin divider beneath. The switch and the
 * cell's visible subject update each other. That subject is bound two-way to the item's own
 * visible subject through bindOnAttachedWithCellUpdate. A user toggle that differs from the
 * subject's value is pushed into the subject and reported to the delegate as "visibleChanged". A
 * change coming from the model only sets the switch.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting.list

import io.reactivex.rxkotlin.addTo
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.view.style.ProjectSwitchStyle
import simplex.laguna.core.rx.bindTwoWay
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.style.appendStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.css
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.DimensionUtils
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * ホーム画面表示項目設定リストのセル
 */
class HomeSettingCell(context: Context) : BindingListCell<HomeSettingItem>(context), DelegateOwner {
    override var delegate: CellEventDelegate? = null

    /** セルの表示/非表示(trueで表示、falseで非表示) */
    val visible = createBooleanSubject()

    /**
     * セルの内容Viewを生成する
     */
    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        // Named reference to the cell, used inside the switch listener.
        val cell = this

        val containerStyle = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(container).setActive(true)
        container.applyStyle(containerStyle)

        val contentRow = FlexRowView(AnkoInternals.getContext(container))
        ViewStyler.of(contentRow).setActive(true)
        contentRow.applyStyle(null)
        contentRow.css("pl-md flex-grow items-center")
        // Each row is 47dp high.
        contentRow.setLayoutHeight(DimensionUtils.dip(contentRow.context, 47))

        /** 項目名 */
        val nameStyle = mergeStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(contentRow))
        ViewStyler.of(nameLabel).setActive(true)
        nameLabel.applyStyle(nameStyle)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.css("text-xs flex-grow flex-basis-0")
        // Auto-resize is turned on so long names stay inside the label's flexible width.
        nameLabel.applyAutoResize(true)

        // モデルからのデータをBind
        vm.name(nameLabel.context).subscribe(RxTextView.text(nameLabel)).addTo(disposable)
        // The name binding above maps each item to its localized section name. It is held in
        // disposable along with the other subscriptions.
        AnkoInternals.addView(contentRow, nameLabel)

        /**
         * 表示/非表示切替えSwitch
         */
        val switchStyle = ProjectSwitchStyle.switchStyle
        val visibleSwitch = SwitchCompat(AnkoInternals.getContext(contentRow))
        ViewStyler.of(visibleSwitch).setActive(true)
        visibleSwitch.applyStyle(null)
        // The switch starts unchecked before its listener is set, so this first value sends no
        // event. The subscription on visible then sets the real state.
        visibleSwitch.isChecked = false
        visibleSwitch.appendStyle(mergeStyles(SwitchStyle.basic, switchStyle))

        // UI(スイッチ)からのObserverをBind
        visibleSwitch.setOnCheckedChangeListener { _, isOn ->
            if (cell.visible.requireValue() != isOn) {
                // The value is pushed only when the switch and the subject differ. The
                // subscription below sets isChecked to the subject's own value, so a change coming
                // from the model ends here without a second emission or event. For example, if the
                // subject is true and the user turns the switch off, false is emitted and the
                // delegate gets one event.
                cell.visible.onNext(isOn)
                // The cell notifies its delegate only after the subject holds the new value.
                cell.notifyCellEvent("visibleChanged")
            }
        }

        // モデルからのObserverをBind
        visible.subscribe { visibleSwitch.isChecked = it }.addTo(disposable)

        visibleSwitch.css("mx-md")

        // The cell's visible subject is bound two-way to the current item's visible subject. A
        // switch toggle therefore reaches the item's isVisible, and an item value reaches the
        // switch.
        bindOnAttachedWithCellUpdate(visibleSwitch) { it.visible.bindTwoWay(visible) }
        AnkoInternals.addView(contentRow, visibleSwitch)

        /** ドラッグ用アイコン */
        val sortIcon = LgView(AnkoInternals.getContext(contentRow))
        ViewStyler.of(sortIcon).setActive(true)
        sortIcon.applyStyle(null)
        sortIcon.css("pr-sm")
        sortIcon.tag = "HomeSetting_sort"

        val sortIconStyle = mergeStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val sortIconLabel = AppCompatTextView(AnkoInternals.getContext(sortIcon))
        ViewStyler.of(sortIconLabel).setActive(true)
        sortIconLabel.applyStyle(sortIconStyle)
        sortIconLabel.isHorizontalScrollBarEnabled = false
        sortIconLabel.isVerticalScrollBarEnabled = false
        sortIconLabel.css("text-dark-gray")
        AnkoInternals.addView(sortIcon, sortIconLabel)
        // Builds the icon token "{SS_SORT}" for setIconicsText.
        sortIconLabel.setIconicsText(StringBuilder().append('{').append("SS_SORT").append('}').toString())
        AnkoInternals.addView(contentRow, sortIcon)

        AnkoInternals.addView(container, contentRow)

        /** セル最下部の区切り線 */
        val divider: View = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(divider).setActive(true)
        divider.applyStyle(null)
        divider.css("border-b-0.5 border-light ml-md")
        // The divider is 0.5dp high and starts after the md left margin.
        divider.setLayoutHeight(DimensionUtils.dip(divider.context, 0.5f))
        AnkoInternals.addView(container, divider)

        // The container is added to the Anko context and is also returned as the cell's content
        // view.
        AnkoInternals.addView(uiCtx, container)
        return container
    }

    companion object
}
