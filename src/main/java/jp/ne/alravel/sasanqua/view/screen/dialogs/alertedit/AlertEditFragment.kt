/*
 * Builds a semi-modal dialog for an existing price alert: stock details, the alert's condition
 * list, and a footer with delete and edit buttons. Layout hooks inherited from
 * ProjectSemiModalFragment build the header, content and footer, and bind views to
 * AlertEditViewModel streams through subscriptions held in viewDisposables. Button taps go to
 * AlertEditPresenter, which gets the router, the view model and a modal event delegate. Calls run
 * in a fixed order: onCreateView starts the presenter's events, createView stores uiContext before
 * the base layout runs, and onViewStateRestored hands the routed stock and condition to
 * presenter.populateForm.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit

import simplex.laguna.ui.style.styles.ViewStyle
import jp.ne.alravel.sasanqua.view.components.alert.conditions.BaseListItem
import io.reactivex.rxkotlin.addTo
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.PriceAlertCondition
import jp.ne.alravel.sasanqua.models.StockForAlert
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.layoutStockInfoForAlertRegister
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import kc.LgView
import kc.ViewStyler
import org.kodein.di.newInstance
import simplex.laguna.ui.extensions.direction
import simplex.laguna.ui.extensions.displaySize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexHeight
import simplex.laguna.ui.extensions.setFlexMaxHeight
import simplex.laguna.ui.extensions.setFlexWidth
import simplex.laguna.ui.extensions.textAutoSize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.attachObservableOfClicksExclusively
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListView
import org.jetbrains.anko.DimensionUtils

class AlertEditFragment : ProjectSemiModalFragment() {
    /**
     * Lazy, so it is first built when onCreateView calls loadEvents; the router argument is null
     * if findRouter finds none.
     */
    private val presenter by lazy {
        AlertEditPresenter(
            kodein,
            findRouter()?.bindRouter(this),
            vm,
            this,
            createModalEventDelegate()
        )
    }

    /**
     * Assigned only in createView.
     */
    lateinit var uiContext: AnkoContext<out Fragment>

    /**
     * The presenter receives this vm, so state it writes is what the layout bindings below
     * observe.
     */
    val vm by newInstance { AlertEditViewModel() }

    /**
     * Stock info sits on top, then a bordered container for the condition list; the container is
     * shown or hidden by each value vm.canEdit emits.
     */
    override fun ViewManager.layoutContentView(): LgView {
        val content = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(content).setEnabled(true)
        content.initStyle(null)
        content.mergeStyle { backgroundColorAttr(R.attr.lg_color_content_background) }
        layoutStockInfo(content)

        val listContainer = LgView(AnkoInternals.getContext(content))
        ViewStyler.of(listContainer).setEnabled(true)
        listContainer.initStyle(null)
        listContainer.style("border-b-0.5 border-light")
        listContainer.mergeStyle { backgroundColorAttr(R.attr.lg_color_background) }
        layoutList(listContainer)
        vm.canEdit.subscribe(listContainer.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(content, listContainer)

        // The content is attached to the receiving ViewManager and also returned to the caller.
        AnkoInternals.addView(this, content)
        return content
    }


    /**
     * Reuses the stock-info layout from the alert register screen; reads uiContext, so it only
     * works after createView has assigned it.
     */
    private fun layoutStockInfo(manager: ViewManager) {
        manager.layoutStockInfoForAlertRegister(
            vm.stockName,
            vm.code,
            vm.buildExchangeLabel(uiContext.ctx),
            vm.stockPrice,
            viewDisposables
        )
    }

    private fun layoutList(manager: ViewManager) {
        val adapter = ConditionListAdapter(vm.conditionList, uiContext.ctx)
        val listView = BindingListView<BaseListItem>(AnkoInternals.getContext(manager))
        ViewStyler.of(listView).setEnabled(true)
        listView.initStyle(null)
        listView.setAdapter(adapter)
        // The zero height is a start value; one of the branches below sets the real height or a
        // max height.
        ViewStyler.of(listView).setHeight(0f)
        listView.mergeStyle {
            backgroundColor(listView.context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_background))
        }
        // Space reserved outside the list; the list may use only what is left of the 90% bound.
        val surroundingHeight = DimensionUtils.dip(listView.context, 274)
        val displayMetrics = Resources.getSystem().displayMetrics
        // The dialog may take up at most 90% of the screen height
        val boundsHeight = (activity?.displaySize()?.y ?: displayMetrics.heightPixels) * 0.9
        // Example: screen 2000px gives a bound of 1800; at density 3 the reserve is 822px; if
        // dialogHeight is 1200, 2022 > 1800, so the list is capped at 978px and scrolls. When the
        // activity is null, the system display height is used.
        if (boundsHeight < vm.dialogHeight(listView.context) + surroundingHeight) {
            listView.style("mt-md mb-xs")
            listView.setFlexMaxHeight((boundsHeight - surroundingHeight).toFloat())
        } else {
            // Everything fits, so the list gets its full height, a larger bottom margin, and
            // neither a scroll bar nor overscroll effects.
            listView.style("mt-md mb-lg")
            listView.isVerticalScrollBarEnabled = false
            listView.overScrollMode = View.OVER_SCROLL_NEVER
            listView.setFlexHeight(vm.dialogHeight(listView.context))
        }
        AnkoInternals.addView(manager, listView)
    }

    /**
     * Header row with an 80dp box on each side; the title grows with flex-basis 0 between them, so
     * it stays centred even though the right box is empty.
     */
    override fun ViewManager.layoutHeader(): LgView {
        val header = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(header).setEnabled(true)
        header.initStyle(null)
        header.style("border-b-0.5 border-light")

        val row = FlexRowView(AnkoInternals.getContext(header))
        ViewStyler.of(row).setEnabled(true)
        row.initStyle(null)
        row.style("px-md py-sm")
        val barButtonWidth = DimensionUtils.dip(row.context, 80)
        row.mergeStyle { alignItems(YogaAlign.CENTER) }

        val leftBox = FlexRowView(AnkoInternals.getContext(row))
        ViewStyler.of(leftBox).setEnabled(true)
        leftBox.initStyle(null)
        leftBox.setFlexWidth(barButtonWidth)

        val cancelButton = MaskedRippleFrameLayout(AnkoInternals.getContext(leftBox))
        ViewStyler.of(cancelButton).setEnabled(true)
        cancelButton.initStyle(null)
        val cancelLabelRule = mergeRules(
            LabelStyle.fontNormal(),
            LabelStyle.size5(),
            LabelStyle.defaultText(),
            null
        )
        val cancelLabel = AppCompatTextView(AnkoInternals.getContext(cancelButton))
        ViewStyler.of(cancelLabel).setEnabled(true)
        cancelLabel.initStyle(cancelLabelRule)
        cancelLabel.isHorizontalScrollBarEnabled = false
        cancelLabel.isVerticalScrollBarEnabled = false
        cancelLabel.setText(R.string.bar_button_cancel)
        cancelLabel.style("text-2xs text-primary")
        AnkoInternals.addView(cancelButton, cancelLabel)
        // Cancel taps run direction() directly and do not go through the presenter.
        cancelButton.attachObservableOfClicksExclusively {
            direction()
        }
        AnkoInternals.addView(leftBox, cancelButton)
        AnkoInternals.addView(row, leftBox)

        // title comes from the base fragment.
        val titleText = title
        val titleRule = mergeRules(
            LabelStyle.fontNormal(),
            LabelStyle.size5(),
            LabelStyle.defaultText(),
            null
        )
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.initStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = titleText
        titleLabel.style("text-sm text-primary flex-grow flex-basis-0 font-text-bold text-align-center")
        // Auto-sizing lets a long title fit between the two fixed-width boxes.
        titleLabel.textAutoSize(true)
        AnkoInternals.addView(row, titleLabel)

        val rightBox = FlexRowView(AnkoInternals.getContext(row))
        ViewStyler.of(rightBox).setEnabled(true)
        rightBox.initStyle(null)
        rightBox.setFlexWidth(barButtonWidth)
        AnkoInternals.addView(row, rightBox)

        AnkoInternals.addView(header, row)
        AnkoInternals.addView(this, header)
        return header
    }

    /**
     * The delete button is always present; the gap and the edit button follow vm.canEdit, so when
     * it is false only delete remains.
     */
    override fun ViewManager.layoutFooter(): LgView {
        val footer = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(footer).setEnabled(true)
        footer.initStyle(null)
        footer.initStyle(ViewStyle.base.merged { backgroundColorAttr(R.attr.lg_color_content_background) })

        val deleteRule = ProjectButtonStyle.grayStyle
        val deleteButton = Button(AnkoInternals.getContext(footer))
        ViewStyler.of(deleteButton).setEnabled(true)
        deleteButton.initStyle(null)
        deleteButton.setPadding(0, 0, 0, 0)
        deleteButton.applyStyle(mergeRules(ButtonStyle.defaultButton(), ButtonStyle.sizeMedium(), deleteRule))
        deleteButton.transformationMethod = null
        deleteButton.setText(R.string.alert_editor_delete_button)
        // Delete gets lower elevation than edit (3 versus 7).
        deleteButton.mergeStyle { elevation(3f) }
        deleteButton.attachObservableOfClicksExclusively {
            presenter.delete()
        }
        AnkoInternals.addView(footer, deleteButton)

        val gap = LgView(AnkoInternals.getContext(footer))
        ViewStyler.of(gap).setEnabled(true)
        gap.initStyle(null)
        gap.setFlexWidth(DimensionUtils.dip(gap.context, 13))
        // The 13dp gap is hidden together with the edit button, so no blank space is left beside
        // delete.
        vm.canEdit.subscribe(gap.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(footer, gap)

        val editRule = ProjectButtonStyle.footerButtonPrimary
        val editButton = Button(AnkoInternals.getContext(footer))
        ViewStyler.of(editButton).setEnabled(true)
        editButton.initStyle(null)
        editButton.setPadding(0, 0, 0, 0)
        editButton.applyStyle(mergeRules(ButtonStyle.defaultButton(), ButtonStyle.sizeMedium(), editRule))
        editButton.transformationMethod = null
        editButton.setText(R.string.alert_editor_edit_button)
        editButton.mergeStyle { elevation(7f) }
        editButton.attachObservableOfClicksExclusively {
            presenter.edit()
        }
        vm.canEdit.subscribe(editButton.yogaVisibility()).addTo(viewDisposables)
        // canEdit controls whether the edit button is shown, enableEdit whether it can be tapped;
        // the two streams are independent.
        vm.enableEdit.subscribe(editButton::setEnabled).addTo(viewDisposables)
        AnkoInternals.addView(footer, editButton)

        AnkoInternals.addView(this, footer)
        return footer
    }

    /**
     * Calling loadEvents here also creates the lazy presenter before the base view is built.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        presenter.loadEvents(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createView(ui: AnkoContext<out Fragment>): View {
        // This must be assigned before super.createView, because layoutStockInfo and layoutList read
        // uiContext while the layout is built. Reading a lateinit that has not been set throws.
        uiContext = ui
        return super.createView(uiContext)
    }

    /**
     * Restores the form from the router argument; runs after the view exists, so populateForm can
     * update the bound view model.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // API 33 and later use the typed getSerializable overload; older versions use the
        // deprecated untyped one.
        val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("deprecation")
            arguments?.getSerializable("lgRouterParam")
        }
        // The argument must be a Map holding a StockForAlert under "stockForAlert" and a
        // PriceAlertCondition under "alertCondition"; if either is missing or of another type, the
        // method returns and the form is not populated.
        val map = param as? Map<*, *>
        val stockForAlert = map?.get("stockForAlert") as? StockForAlert ?: return
        val condition = map["alertCondition"] as? PriceAlertCondition ?: return
        presenter.populateForm(this, stockForAlert, condition)
    }

    companion object
}
