/*
 * Builds a customer-card screen: a notice with two buttons above a scroll view that lists four
 * sections of titled rows, each row bound to a stream from the view model. createView adds the
 * notice-and-buttons block to the root first, then the scroll view, and only then attaches the
 * layout and scroll listeners. Both listeners feed updateButtonEnabled, which reads the scroll
 * position and the content height. It enables the nothing-to-update button once the content fits
 * on screen or has been scrolled near its bottom. All row bindings share the one disposable
 * declared at the end of the class.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.customerCard

import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.layoutOptionalTitleAndTextRow
import jp.ne.alravel.sasanqua.view.components.layoutTitleAndTextRow
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.DisposableOwner
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView

/**
 * Takes the view model that supplies every row's text and the presenter that handles close, update
 * and confirmation actions. It acts as the toolbar listener and owns the disposable for its
 * subscriptions.
 */
class CustomerCardFragmentUI(private val vm: CustomerCardViewModel, val presenter: CustomerCardPresenter) : LifecycleDisposables(), NavigationToolbarListener,
        DisposableOwner {
    /**
     * Nullable because it is set only when layoutNothingToUpdateButton runs during createView.
     * updateButtonEnabled returns early while it is still null.
     */
    private var nothingToUpdateButton: Button? = null
    /**
     * Assigned in createView and read by the layout and scroll callbacks. Touching it before
     * createView has run throws UninitializedPropertyAccessException.
     */
    lateinit var scrollView: ObservableScrollView

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        // Shows the close icon in the toolbar; tapping it delegates to presenter.close().
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE) {
            presenter.close()
        }
    }

    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.yogaNode(root).setFlexEnabled(true)
        root.applyStyle(rule)
        root.applyClassNames("bg-secondary")

        // Added to the root before the scroll view, so the notice and buttons come first in the
        // root's children. This also means nothingToUpdateButton already exists by the time any
        // listener fires.
        root.layoutSection()

        val observableScrollView = ObservableScrollView(ViewBuilder.getContext(root))
        ViewStyler.yogaNode(observableScrollView).setFlexEnabled(true)
        observableScrollView.applyStyle(null)
        ViewStyler.yogaNode(observableScrollView).setFlexEnabled(true)
        observableScrollView.setFlexGrow2()
        // A zero height combined with flex grow makes the scroll view take the space left over in
        // the root rather than sizing itself to its content. That lets the content be taller than
        // the view and scroll under YogaOverflow.SCROLL.
        ViewStyler.yogaNode(observableScrollView).setHeight(0f)
        ViewStyler.yogaNode(observableScrollView).setOverflow(YogaOverflow.SCROLL)
        observableScrollView.layoutScrollContent()
        ViewBuilder.addView(root, observableScrollView)
        // Must be assigned before the next two lines, because both the layout listener and
        // setupScrollDidScrollBind dereference scrollView.
        scrollView = observableScrollView

        // A layout change re-checks the button as well as scrolling does. If the content already
        // fits, no scroll event would ever arrive, and this is what enables the button in that
        // case.
        scrollView.addOnLayoutChangeListener(::onLayoutChanged)
        setupScrollDidScrollBind()

        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Builds the single child of the scroll view; updateButtonEnabled later reads it through
     * getChildAt(0) as the content. The sections appear in call order: investment policy,
     * experience, occupation, nationality.
     */
    private fun ViewManager.layoutScrollContent() {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(column).setFlexEnabled(true)
        column.applyStyle(null)
        column.layoutInvestmentPolicy()
        column.layoutInvestmentExperience()
        column.layoutOccupation()
        column.layoutNationality()
        ViewBuilder.addView(this, column)
    }

    private fun ViewManager.layoutNationality() {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(column).setFlexEnabled(true)
        column.applyStyle(null)
        column.layoutSectionTitle(column.context.getString(R.string.customer_card_nationality_header_title))
        // Each row's title is wrapped in a string subject, and its value is a view-model stream
        // bound with this class's disposable. The last row of each section passes hasBorderBottom
        // as false, while earlier rows leave it to the helper's default.
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_nationality_label_nationality)), vm.nationality, disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_nationality_label_main_trading_country)), vm.combinedMainTradingCountryText(column.context), disposable, hasBorderBottom = createBooleanSubject(false))
        ViewBuilder.addView(this, column)
    }

    private fun ViewManager.layoutOccupation() {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(column).setFlexEnabled(true)
        column.applyStyle(null)
        column.layoutSectionTitle(column.context.getString(R.string.customer_card_occupation_header_title))
        // Here the value is built with the view's context, unlike industry below, which is a plain
        // view-model property.
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_occupation_label_occupation_industry)), vm.occupationDisplay(column.context), disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_occupation_label_business_category)), vm.industry, disposable, hasBorderBottom = createBooleanSubject(false))
        ViewBuilder.addView(this, column)
    }

    private fun ViewManager.layoutInvestmentExperience() {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(column).setFlexEnabled(true)
        column.applyStyle(null)
        column.layoutSectionTitle(column.context.getString(R.string.customer_card_investment_experience_header_title))
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_experience_label_stock)), vm.stockInvestingExperience, disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_experience_label_bond)), vm.bondInvestingExperience, disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_experience_label_convertible_bond)), vm.convertibleBondInvestingExperience, disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_experience_label_margin)), vm.marginInvestingExperience, disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_experience_label_mutual_fund)), vm.investmentTrustInvestingExperience, disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_experience_label_op)), vm.futuresOptionInvestingExperience, disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_experience_label_foreign_securities)), vm.foreignSecuritiesInvestingExperience, disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_experience_label_saving_type_trusts)), vm.savingTypeTrustsInvestingExperience, disposable)
        // Unlike the other rows, both the title and the value come from the view model.
        // vm.needDisplayOtherFinancialInstrumentExperience is passed alongside them, and the final
        // false matches the no-bottom-border pattern of the other sections' last rows.
        column.layoutOptionalTitleAndTextRow(vm.otherFinancialInstrument, vm.otherFinancialInstrumentExperience, disposable, vm.needDisplayOtherFinancialInstrumentExperience, createBooleanSubject(false))
        ViewBuilder.addView(this, column)
    }

    private fun ViewManager.layoutInvestmentPolicy() {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(column).setFlexEnabled(true)
        column.applyStyle(null)
        column.layoutSectionTitle(column.context.getString(R.string.customer_card_investment_policy_header_title))
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_policy_label_investment_policy)), vm.investmentPolicy, disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_policy_label_main_investment)), vm.majorIncome, disposable)
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_policy_label_transaction_motive)), vm.transactionMotivation, disposable)
        // The annual-income row combines text through a view-model function that needs the
        // context, so it is produced here rather than held as a property.
        column.layoutTitleAndTextRow(createStringSubject(column.context.getString(R.string.customer_card_investment_policy_label_annual_income)), vm.annualIncomeAndFinancialAssetText(column.context), disposable, hasBorderBottom = createBooleanSubject(false))
        ViewBuilder.addView(this, column)
    }

    private fun ViewManager.layoutSection() {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(column).setFlexEnabled(true)
        column.applyStyle(null)
        // Applies the margin class names to the whole notice-and-buttons block.
        column.applyClassNames("mx-md my-md")
        column.layoutNotice()
        column.layoutBottomSection()
        ViewBuilder.addView(this, column)
    }

    private fun ViewManager.layoutSectionTitle(title: String) {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(column).setFlexEnabled(true)
        column.applyStyle(null)
        column.applyClassNames("px-md pt-lg bg-secondary")
        // Fixes the title strip at 58 dp, converted to pixels for the current screen density.
        column.setHeight2(dpToPx(column.context, 58))
        val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val label = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.yogaNode(label).setFlexEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = title
        label.applyClassNames("text-2xs font-text-bold")
        ViewBuilder.addView(column, label)
        ViewBuilder.addView(this, column)
    }

    private fun ViewManager.layoutNotice() {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(column).setFlexEnabled(true)
        column.applyStyle(null)
        val notice = column.context.getString(R.string.M0220)
        val sizeRule = combineRules(LabelStyle.size8, null)
        // The base label rules are combined with sizeRule, which adds LabelStyle.size8, passed as
        // the last argument after LabelStyle.size5.
        val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeRule)
        val label = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.yogaNode(label).setFlexEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = notice
        label.applyClassNames("mb-sm")
        ViewBuilder.addView(column, label)
        ViewBuilder.addView(this, column)
    }

    private fun ViewManager.layoutBottomSection() {
        // Lays the update button, a 13-unit spacer and the nothing-to-update button out
        // horizontally. Both button columns are given flex grow.
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(row).setFlexEnabled(true)
        row.applyStyle(null)
        row.applyClassNames("mb-sm")

        val updateColumn = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.yogaNode(updateColumn).setFlexEnabled(true)
        updateColumn.applyStyle(null)
        updateColumn.setFlexGrow2()
        updateColumn.layoutUpdateButton()
        ViewBuilder.addView(row, updateColumn)

        val spacer = LgView(ViewBuilder.getContext(row))
        ViewStyler.yogaNode(spacer).setFlexEnabled(true)
        spacer.applyStyle(null)
        spacer.setWidth2(13)
        ViewBuilder.addView(row, spacer)

        val nothingToUpdateColumn = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.yogaNode(nothingToUpdateColumn).setFlexEnabled(true)
        nothingToUpdateColumn.applyStyle(null)
        nothingToUpdateColumn.setFlexGrow2()
        nothingToUpdateColumn.layoutNothingToUpdateButton()
        ViewBuilder.addView(row, nothingToUpdateColumn)

        ViewBuilder.addView(this, row)
    }

    private fun ViewManager.layoutNothingToUpdateButton() {
        // Built from the same footer style as the update button, but with the primary style merged
        // in, whereas the update button merges the white style.
        val rule = ProjectButtonStyle.footerButtonPrimary.merged {
            flexGrow = 1f
            applyRule(ProjectButtonStyle.primaryStyle, it)
        }
        val button = Button(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(button).setFlexEnabled(true)
        button.applyStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.applyStyleRule(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, rule))
        // A null transformation method shows the string as written rather than with the theme's
        // default all-caps transformation.
        button.transformationMethod = null
        button.setText(R.string.customer_card_button_nothing_to_update)
        button.setExclusiveOnClick {
            // The confirmation needs a context, so the button's own context is passed to the
            // presenter.
            presenter.confirmNothingToUpdate(button.context)
        }
        // Stays disabled until the content has been scrolled to the bottom
        button.isEnabled = false
        ViewBuilder.addView(this, button)
        // Kept so updateButtonEnabled can enable this button later; nothing else here holds a
        // reference to it.
        nothingToUpdateButton = button
    }


    private fun ViewManager.layoutUpdateButton() {
        val rule = ProjectButtonStyle.footerButtonPrimary.merged {
            flexGrow = 1f
            applyRule(ProjectButtonStyle.whiteStyle, it)
        }
        val button = Button(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(button).setFlexEnabled(true)
        button.applyStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.applyStyleRule(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, rule))
        button.transformationMethod = null
        button.setText(R.string.customer_card_button_update)
        button.setExclusiveOnClick {
            // Unlike the other button, this one is enabled from the start and does not depend on
            // scroll position.
            presenter.showOlsUpdateCustomerCard()
        }
        ViewBuilder.addView(this, button)
    }

    private fun onLayoutChanged(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Uses the scroll view's current scrollY. The second value of the pair is never read by
        // updateButtonEnabled.
        updateButtonEnabled(scrollView.scrollY to 0)
    }

    private fun setupScrollDidScrollBind() {
        // Forwards each scroll event's y offset as the current scroll position.
        scrollView.setOnScrollChanged { _, event ->
            updateButtonEnabled(event.y to 0)
        }
    }

    // Enables the button once the content fits the scroll view or is scrolled to near its bottom
    private fun updateButtonEnabled(pair: Pair<Int, Int>) {
        val updateButton = nothingToUpdateButton
        // This local copy shadows the property; the next line still reads the property, which is
        // the same view.
        val scrollView = this.scrollView
        val scrollViewContent = this.scrollView.getChildAt(0)

        val contentHeight = scrollViewContent.height
        // A height of zero means layout has not happened yet. The check is repeated on every later
        // layout change or scroll event, so returning here only postpones the decision.
        if(updateButton == null || contentHeight == 0 || scrollView.height == 0) {
            return
        }

        // Content that is no taller than the viewport can never be scrolled, so there is no bottom
        // to wait for.
        if(scrollView.height >= contentHeight) {
            updateButton.isEnabled = true
            return
        }

        // For example, with a viewport of 800 px, content of 2000 px and a density of 2 (20 dp =
        // 40 px), the threshold is 1960. The button turns on once scrollY + 800 > 1960, that is,
        // once scrollY exceeds 1160. Since the maximum scrollY is 1200, this means the last 40 px
        // of travel.
        val isScrolledBottom = pair.first + scrollView.height > contentHeight - dpToPx(scrollView.context, 20)
        // The button is only ever switched on here. Scrolling back up leaves it enabled.
        if (isScrolledBottom && !updateButton.isEnabled) {
            updateButton.isEnabled = true
        }
    }

    /**
     * Initialized when the object is constructed, so it already exists when createView hands it to
     * every row binding.
     */
    override val disposable: CompositeDisposable = CompositeDisposable()

}
