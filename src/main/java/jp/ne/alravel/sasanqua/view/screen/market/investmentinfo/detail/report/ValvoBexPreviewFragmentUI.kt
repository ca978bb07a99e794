/*
 * Builds a report preview screen in code: a root frame holding a vertically scrolling column, with
 * a related stock sheet laid out on the same root. createView builds the root and scroll view,
 * then title and content fill the column. Each of those binds view model streams for the title,
 * subtitle, publish date, page count, body and visibility flags to text or visibility sinks. Every
 * subscription goes into the inherited disposables container, so its lifetime follows that
 * container rather than the views. Touches on the scroll area shrink the sheet through the shared
 * adapter, while button taps and sheet item selections are passed to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import com.mikepenz.iconics.Iconics
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.addLinearView
import jp.ne.alravel.sasanqua.view.extensions.layoutByYogaRootLayout
import jp.ne.alravel.sasanqua.view.extensions.lgViewWithAppTheme
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.LongDuration
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.RelatedStockSheetAdapter
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.layoutSheetView
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setPaddingTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

/**
 * The context and deviceHeight constructor parameters are not stored as properties; they are used
 * only to build the related stock adapter below.
 */
class ValvoBexPreviewFragmentUI(
        context: Context,
        private val vm: ValvoBexPreviewViewModel,
        private val presenter: ValvoBexPreviewPresenter,
        deviceHeight: Int
) : LifecycleDisposables() {

    /** The bindings' container, under the name this screen's builders use. */
    private val lifecycle get() = disposables

    /**
     * One adapter instance serves both the scroll view's touch listener, which shrinks the sheet,
     * and layoutSheetView, which lays the sheet out, so both act on the same sheet state.
     */
    val relatedStockAdapter = RelatedStockSheetAdapter(vm.relatedStockSheetViewModel, context, deviceHeight)

    /**
     * Builds the whole view tree once, in this order: root frame, scroll column and its bindings,
     * touch listener, then the sheet. The root is attached to the given context and returned at
     * the end.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val rootView = StyledFrameLayout(ViewBuilder.childContext(ui))
        rootView.yogaNode.setAutoLayout(true)
        rootView.initStyle(rule)
        rootView.mergeStyle {
            backgroundColor(rootView.context.getColor(R.color.wh_background_secondary))
        }
        val verticalScrollView = ObservableScrollView(ViewBuilder.childContext(rootView))
        verticalScrollView.yogaNode.setAutoLayout(true)
        verticalScrollView.initStyle(null)
        verticalScrollView.yogaNode.setAutoLayout(true)
        // A zero height together with flexGrow makes the scroll view fill the root's free space
        // instead of sizing to its content, so taller content overflows and scrolls.
        verticalScrollView.flexGrow()
        verticalScrollView.yogaNode.setHeight(0f)
        verticalScrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        // The title block goes above the content block because title is called first on the same
        // column.
        verticalScrollView.addLinearView {
            title(this)
            content(this)
            // Leave room at the bottom for the related stock sheet while it is shown
            vm.relatedStockSheetViewModel.showSheet.subscribe { visible ->
                if (visible) {
                    // dip converts to pixels for the current density, so at density 2.0 this
                    // bottom padding is 90px. The other three sides are set to 0 in both branches,
                    // so any earlier padding on this column is replaced.
                    setPadding(0, 0, 0, context.dip(45))
                } else {
                    setPadding(0, 0, 0, 0)
                }
            }.addTo(lifecycle)
        }
        ViewBuilder.addView(rootView, verticalScrollView)
        // Touching the scroll area shrinks the related stock sheet
        val onTouch = { view: View, motionEvent: MotionEvent ->
            relatedStockAdapter.animateToConfig(relatedStockAdapter.smallSheetConfig, LongDuration)
            view.onTouchEvent(motionEvent)
        }
        verticalScrollView.setOnTouchListener(onTouch)

        // The sheet's subscriptions share the same disposables container. A null selection is
        // ignored, and only a non-null item reaches the presenter.
        rootView.layoutSheetView(vm.relatedStockSheetViewModel, relatedStockAdapter, lifecycle, ui) {
            it?.let {
                presenter.onRelatedStockClicked(it)
            }
        }
        ViewBuilder.addView(ui, rootView)
        return rootView
    }

    /**
     * Builds the header: title, subtitle, then a row with the publish date and, after it, a PDF
     * icon with the total page count. Margins of 14dp and 13dp separate the three parts.
     */
    private fun title(verticalLayout: ViewGroup) {
        verticalLayout.layoutByYogaRootLayout {
            className("bg-default px-md pb-md")
            setPaddingTop(context.dip(20))
            val labelStyle = LabelStyle

            val titleBox = LgView(ViewBuilder.childContext(this))
            titleBox.yogaNode.setAutoLayout(true)
            titleBox.initStyle(null)
            val titleTextStyle = mergeRules(labelStyle.defaultText, labelStyle.fontNormal, labelStyle.defaultColor,
                    mergeRules(labelStyle.size7, null))
            val titleView = AppCompatTextView(ViewBuilder.childContext(titleBox))
            titleView.yogaNode.setAutoLayout(true)
            titleView.initStyle(titleTextStyle)
            titleView.isHorizontalScrollBarEnabled = false
            titleView.isVerticalScrollBarEnabled = false
            // Adds 6dp of extra space between wrapped lines, while the multiplier of 1 keeps the
            // font's normal line height.
            titleView.setLineSpacing(titleView.context.dip(6).toFloat(), 1F)
            // Each emitted title replaces the text through the textWithLayout sink, and the
            // subscription is released along with the other lifecycle disposables.
            vm.observeTitle().subscribe(titleView.textWithLayout()).addTo(lifecycle)
            ViewBuilder.addView(titleBox, titleView)
            ViewBuilder.addView(this, titleBox)

            val subTitleBox = LgView(ViewBuilder.childContext(this))
            subTitleBox.yogaNode.setAutoLayout(true)
            subTitleBox.initStyle(null)
            subTitleBox.setMarginTop(subTitleBox.context.dip(14))
            val style = mergeRules(labelStyle.defaultText, labelStyle.fontNormal, labelStyle.defaultColor,
                    mergeRules(labelStyle.size8, null))
            val subTitleView = AppCompatTextView(ViewBuilder.childContext(subTitleBox))
            subTitleView.yogaNode.setAutoLayout(true)
            subTitleView.initStyle(style)
            subTitleView.isHorizontalScrollBarEnabled = false
            subTitleView.isVerticalScrollBarEnabled = false
            subTitleView.setLineSpacing(subTitleView.context.dip(6).toFloat(), 1F)
            vm.observeSubtitle().subscribe(subTitleView.textWithLayout()).addTo(lifecycle)
            ViewBuilder.addView(subTitleBox, subTitleView)
            ViewBuilder.addView(this, subTitleBox)

            // A horizontal row whose items are centred on the cross axis, holding the date text on
            // the left and the page group on the right.
            val dateRow = FlexRowView(ViewBuilder.childContext(this))
            dateRow.yogaNode.setAutoLayout(true)
            dateRow.initStyle(null)
            dateRow.className("items-center")
            dateRow.setMarginTop(dateRow.context.dip(13))
            val textStyle = mergeRules(labelStyle.defaultText, labelStyle.fontNormal, labelStyle.defaultColor,
                    mergeRules(labelStyle.size8, null))
            val dateView = AppCompatTextView(ViewBuilder.childContext(dateRow))
            dateView.yogaNode.setAutoLayout(true)
            dateView.initStyle(textStyle)
            dateView.isHorizontalScrollBarEnabled = false
            dateView.isVerticalScrollBarEnabled = false
            // flex-grow lets the date take the row's free width, which pushes the page group to
            // the row's end.
            dateView.className("text-dark-gray flex-grow")
            vm.observePublishDateTimeText(dateView.context).subscribe(dateView.textWithLayout()).addTo(lifecycle)
            ViewBuilder.addView(dateRow, dateView)

            // The page group is built with the row's context but only added to dateRow once its
            // icon and count are in place.
            val pageRow = FlexRowView(ViewBuilder.childContext(dateRow))
            pageRow.yogaNode.setAutoLayout(true)
            pageRow.initStyle(null)
            val pdfIconBox = LgView(ViewBuilder.childContext(pageRow))
            pdfIconBox.yogaNode.setAutoLayout(true)
            pdfIconBox.initStyle(null)
            pdfIconBox.setMarginRight(pdfIconBox.context.dip(6))
            val iconStyle = mergeRules(labelStyle.defaultText, labelStyle.fontNormal, labelStyle.defaultColor, null)
            val textView = AppCompatTextView(ViewBuilder.childContext(pdfIconBox))
            textView.yogaNode.setAutoLayout(true)
            textView.initStyle(iconStyle)
            textView.isHorizontalScrollBarEnabled = false
            textView.isVerticalScrollBarEnabled = false
            textView.className("text-primary text-2xl")
            textView.setMarginLeft(textView.context.dip(8))
            // The icon is shifted 8dp right and pulled up 11dp inside its box, which is itself 6dp
            // clear of the page count.
            textView.setMarginTop(-textView.context.dip(11))
            ViewBuilder.addView(pdfIconBox, textView)
            // The braced token is rendered by the icon font as a glyph rather than shown as
            // literal text.
            textView.setIconicsText("{SS_PDF}")
            ViewBuilder.addView(pageRow, pdfIconBox)

            val pageTextStyle = mergeRules(labelStyle.defaultText, labelStyle.fontNormal, labelStyle.defaultColor,
                    mergeRules(labelStyle.size8, null))
            val totalPageView = AppCompatTextView(ViewBuilder.childContext(pageRow))
            totalPageView.yogaNode.setAutoLayout(true)
            totalPageView.initStyle(pageTextStyle)
            totalPageView.isHorizontalScrollBarEnabled = false
            totalPageView.isVerticalScrollBarEnabled = false
            totalPageView.className("text-dark-gray text-align-right")
            vm.observeTotalPageText(totalPageView.context).subscribe(totalPageView.textWithLayout()).addTo(lifecycle)
            ViewBuilder.addView(pageRow, totalPageView)
            // Hides or shows the icon and the page count together, while the date stays visible
            // either way.
            vm.observeTotalPageViewable().subscribe(pageRow.yogaVisibility()).addTo(lifecycle)
            ViewBuilder.addView(dateRow, pageRow)
            ViewBuilder.addView(this, dateRow)
        }
    }

    /**
     * Builds the body section under the app theme passed to lgViewWithAppTheme: the body text, a
     * PDF button, and a condition block made of a padlock note and a tappable status row.
     */
    private fun content(verticalLayout: ViewGroup) {
        verticalLayout.layoutByYogaRootLayout {
            lgViewWithAppTheme(R.style.VRWhiteTheme) {
                className("bg-default px-md py-lg border-t-0.5 border-light")
                val labelStyle = LabelStyle
                val textStyle = mergeRules(labelStyle.defaultText, labelStyle.fontNormal, labelStyle.defaultColor,
                        mergeRules(labelStyle.size8, null))
                val text = AppCompatTextView(ViewBuilder.childContext(this))
                text.yogaNode.setAutoLayout(true)
                text.initStyle(textStyle)
                text.isHorizontalScrollBarEnabled = false
                text.isVerticalScrollBarEnabled = false
                text.setLineSpacing(text.context.dip(6).toFloat(), 1F)
                // The body uses the same 6dp extra line spacing as the title and subtitle.
                vm.observeBody().subscribe(text.textWithLayout()).addTo(lifecycle)
                ViewBuilder.addView(this, text)

                val viewStyle = ProjectButtonStyle.primaryStyle
                val pdfButton = Button(ViewBuilder.childContext(this))
                pdfButton.yogaNode.setAutoLayout(true)
                pdfButton.initStyle(null)
                // Padding is cleared first; the merged default, size and primary rules are then
                // applied on top of it.
                pdfButton.setPadding(0, 0, 0, 0)
                pdfButton.applyStyle(mergeRules(ButtonStyle.defaultStyle, ButtonStyle.defaultSize, viewStyle))
                // Clearing the transformation method keeps the label and its icon span as built,
                // instead of letting the button transform the text, for example into all capitals.
                pdfButton.transformationMethod = null
                pdfButton.className("mt-md")
                // Appends the icon's string form in braces after the localized label;
                // IconicsBuilder turns that braced token into an icon glyph inside the button
                // text.
                pdfButton.text = Iconics.IconicsBuilder().ctx(pdfButton.context)
                        .on(pdfButton.context.getString(R.string.analyst_report_see_pdf) + " {"
                                + SasanquaFontIcons.Icon.SS_SEE_PDF + "} ").build()
                pdfButton.setExclusiveOnClick {
                    presenter.navigateToPdfDisplay()
                }
                // The button is hidden or shown only through this stream; its click handler stays
                // registered either way.
                vm.observeNextButtonVisible().subscribe(pdfButton.yogaVisibility()).addTo(lifecycle)
                ViewBuilder.addView(this, pdfButton)

                val conditionView = LgView(ViewBuilder.childContext(this))
                conditionView.yogaNode.setAutoLayout(true)
                conditionView.initStyle(null)
                conditionView.className("mt-md")

                val flexRow = FlexRowView(ViewBuilder.childContext(conditionView))
                flexRow.yogaNode.setAutoLayout(true)
                flexRow.initStyle(null)
                val iconStyle = mergeRules(labelStyle.defaultText, labelStyle.fontNormal, labelStyle.defaultColor, null)
                val padlockView = AppCompatTextView(ViewBuilder.childContext(flexRow))
                padlockView.yogaNode.setAutoLayout(true)
                padlockView.initStyle(iconStyle)
                padlockView.isHorizontalScrollBarEnabled = false
                padlockView.isVerticalScrollBarEnabled = false
                // The padlock glyph is sized at 24dp, independent of the label sizes used
                // elsewhere.
                padlockView.mergeStyle {
                    fontSize(it.dip(24))
                }
                padlockView.className("text-dark-gray")
                ViewBuilder.addView(flexRow, padlockView)
                padlockView.setIconicsText("{SS_PADLOCK}")

                val textStyle2 = mergeRules(labelStyle.defaultText, labelStyle.fontNormal, labelStyle.defaultColor,
                        mergeRules(labelStyle.size9, null))
                val previewConditionView = AppCompatTextView(ViewBuilder.childContext(flexRow))
                previewConditionView.yogaNode.setAutoLayout(true)
                previewConditionView.initStyle(textStyle2)
                previewConditionView.isHorizontalScrollBarEnabled = false
                previewConditionView.isVerticalScrollBarEnabled = false
                previewConditionView.setText(R.string.analyst_report_preview_viewing_condition)
                // With flex-grow and a zero flex basis, the note takes only the width left beside
                // the padlock and wraps there instead of widening the row.
                previewConditionView.className("flex-grow flex-basis-0 text-dark-gray ml-2xs")
                previewConditionView.mergeStyle {
                    marginTop(it.dip(3))
                }
                ViewBuilder.addView(flexRow, previewConditionView)
                ViewBuilder.addView(conditionView, flexRow)

                // The whole frame, including the centred label and chevron, is one click target.
                // Its click handler sends the user to the report viewing status screen.
                val statusButton = MaskedRippleFrameLayout(ViewBuilder.childContext(conditionView))
                statusButton.yogaNode.setAutoLayout(true)
                statusButton.initStyle(null)
                // flex-row with justify-center lays the label and chevron side by side, centred
                // horizontally inside the frame.
                statusButton.className("py-md flex-grow flex-row justify-center items-center")
                val style = mergeRules(labelStyle.defaultText, labelStyle.fontNormal, labelStyle.defaultColor,
                        mergeRules(labelStyle.size7, null))
                val conditionLabel = AppCompatTextView(ViewBuilder.childContext(statusButton))
                conditionLabel.yogaNode.setAutoLayout(true)
                conditionLabel.initStyle(style)
                conditionLabel.isHorizontalScrollBarEnabled = false
                conditionLabel.isVerticalScrollBarEnabled = false
                conditionLabel.setText(R.string.analyst_report_viewing_condition_condition)
                conditionLabel.className("text-primary")
                conditionLabel.mergeStyle {
                    conditionLabel.textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
                ViewBuilder.addView(statusButton, conditionLabel)

                val style2 = mergeRules(labelStyle.defaultText, labelStyle.fontNormal, labelStyle.defaultColor, null)
                val chevronView = AppCompatTextView(ViewBuilder.childContext(statusButton))
                chevronView.yogaNode.setAutoLayout(true)
                chevronView.initStyle(style2)
                chevronView.isHorizontalScrollBarEnabled = false
                chevronView.isVerticalScrollBarEnabled = false
                chevronView.className("text-primary")
                ViewBuilder.addView(statusButton, chevronView)
                chevronView.setIconicsText("{SS_CHEVRON}")

                statusButton.setExclusiveOnClick {
                    presenter.navigateToReportViewingStatus()
                }
                ViewBuilder.addView(conditionView, statusButton)
                // A single stream controls the padlock note and the status button together,
                // because both sit inside conditionView.
                vm.observeShowConditionAndStatusButtonVisible().subscribe(conditionView.yogaVisibility()).addTo(lifecycle)
                ViewBuilder.addView(this, conditionView)
            }
        }
    }
}
