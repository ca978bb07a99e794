/*
 * Builds the view tree for the final screen of the weekly letter flow, under the app theme and the
 * weekly-letter background color. createView makes a content column 66dp below the top and fills
 * it in two parts. layoutHeaderArea supplies a scrollable card with a message and an illustration.
 * layoutFooterArea supplies a fixed footer with a second illustration and two buttons that call
 * into the presenter. Each builder creates its views, styles them and attaches its finished
 * container to the ViewManager it is given, so the footer lands after the scroll view in the same
 * column.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.last

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow

import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top.lgDoLayoutWithAppTheme
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle

import kc.LgView
import kc.yogaNode

import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setPaddingBottom
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.ObservableScrollView

/**
 * Keeps the presenter that the footer buttons call; createView is the entry point and runs the two
 * private builders in header-then-footer order.
 */
class WeeklyLetterLastFragmentUI(
    private val viewModel: WeeklyLetterLastViewModel,
    private val presenter: WeeklyLetterLastPresenter
) : LifecycleDisposables() {

    /**
     * Returns the root view built by lgDoLayoutWithAppTheme; every child is created with the
     * context of its intended parent and attached through ViewBuilder.addView once it is
     * configured.
     */
    override fun createView(ui: UiContext<Any>): View {
        return ui.lgDoLayoutWithAppTheme(R.style.VRWhiteTheme) {
            mergeStyle {
                backgroundColorAttr = R.attr.lg_color_background_weekly_letter
            }

            // Column holding the scroll view and the footer; its 66dp top margin offsets all of
            // the screen's content from the top edge.
            val content = LgView(ViewBuilder.getContext(this))
            content.yogaNode.setLayoutEnabled(true)
            content.applyStyle(null)
            content.setFlexBasis()
            content.setMarginTop(content.context.dp(66))

            // Scrollable area holding the header; the footer stays below it
            val scrollView = ObservableScrollView(ViewBuilder.getContext(content))
            scrollView.yogaNode.setLayoutEnabled(true)
            scrollView.applyStyle(null)
            scrollView.yogaNode.setLayoutEnabled(true)
            scrollView.setFlexBasis()
            // A fixed height of 0 keeps the header's content height from sizing this view, so its
            // visible size comes from the flex setting and the overflow scrolls instead of pushing
            // the footer off screen.
            scrollView.yogaNode.setHeight(0f)
            scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

            scrollView.mergeStyle {
                backgroundColorAttr = R.attr.lg_color_background
            }

            val headerContainer = LgView(ViewBuilder.getContext(scrollView))
            headerContainer.yogaNode.setLayoutEnabled(true)
            headerContainer.applyStyle(null)
            // layoutHeaderArea attaches its card as the only child of headerContainer, which is
            // itself the scroll view's child.
            layoutHeaderArea(headerContainer)
            headerContainer.setPaddingBottom(20)
            ViewBuilder.addView(scrollView, headerContainer)
            ViewBuilder.addView(content, scrollView)

            // Added after the scroll view, so the footer sits below it in the content column and
            // stays visible while the header scrolls.
            layoutFooterArea(content)
            ViewBuilder.addView(this, content)
        }
    }

    private fun layoutHeaderArea(manager: ViewManager) {
        val container = LgView(ViewBuilder.getContext(manager))
        container.yogaNode.setLayoutEnabled(true)
        container.applyStyle(null)

        // The card uses the weekly-letter background, rounds only its bottom corners by 24dp,
        // centers its children horizontally and casts a 3dp shadow over the area beneath.
        container.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background_weekly_letter
            bottomLeftRadius = it.dp(24).toFloat()
            bottomRightRadius = it.dp(24).toFloat()

            alignItems = YogaAlign.CENTER

            elevation = it.dp(3).toFloat()
        }

        val labelRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            combineRules(LabelStyle.size6, null)
        )

        // Centered message text with its scrollbars turned off; the 36dp bottom margin separates
        // it from the illustration.
        val message = AppCompatTextView(ViewBuilder.getContext(container))
        message.yogaNode.setLayoutEnabled(true)
        message.applyStyle(labelRule)

        message.isHorizontalScrollBarEnabled = false
        message.isVerticalScrollBarEnabled = false

        message.setText(R.string.weeklyLetter_message_last)

        message.mergeStyle { gravity = Gravity.CENTER_HORIZONTAL }

        message.setMarginBottom(message.context.dp(36))
        ViewBuilder.addView(container, message)

        val imageModel = ImageViewModel()
        val image = ImageViewWrapper(ViewBuilder.getContext(container), imageModel, ImageView.ScaleType.FIT_CENTER)
        image.yogaNode.setLayoutEnabled(true)
        image.applyStyle(null)
        // Fixed at 420 by 180dp; FIT_CENTER scales the drawable to fit inside that box without
        // cropping.
        image.mergeStyle {
            width = it.dp(420)
            height = it.dp(180)
        }
        // The drawable is pushed into the wrapper's model stream rather than set on the view
        // directly, and the wrapper shows it from there.
        image.vm.imageResource.onNextOptional(R.drawable.ic_report2)

        image.setMarginBottom(image.context.dp(60))
        ViewBuilder.addView(container, image)

        ViewBuilder.addView(manager, container)
    }

    private fun layoutFooterArea(manager: ViewManager) {
        val container = LgView(ViewBuilder.getContext(manager))
        container.yogaNode.setLayoutEnabled(true)
        container.applyStyle(null)
        container.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background
        }

        // Wrapper whose only job is to center the 300 by 120dp illustration above the button row.
        val imageContainer = LgView(ViewBuilder.getContext(container))
        imageContainer.yogaNode.setLayoutEnabled(true)
        imageContainer.applyStyle(null)
        imageContainer.mergeStyle {
            alignItems = YogaAlign.CENTER
        }

        val imageModel = ImageViewModel()
        val image = ImageViewWrapper(ViewBuilder.getContext(imageContainer), imageModel, ImageView.ScaleType.FIT_CENTER)
        image.yogaNode.setLayoutEnabled(true)
        image.applyStyle(null)
        image.mergeStyle {
            width = it.dp(300)
            height = it.dp(120)
        }
        image.vm.imageResource.onNextOptional(R.drawable.ic_human2)
        ViewBuilder.addView(imageContainer, image)
        ViewBuilder.addView(container, imageContainer)

        // Row of two button columns and a spacer, with a top border and the shared footer style
        // applied after the border classes.
        val buttonRow = FlexRowView(ViewBuilder.getContext(container))
        buttonRow.yogaNode.setLayoutEnabled(true)
        buttonRow.applyStyle(null)
        buttonRow.applyClassNames("border-t-0.5 border-light")
        buttonRow.applyStyle(ProjectViewStyle.footerViewStyle)

        // The columns grow in a 2:3 ratio around the fixed 13dp spacer. For example, with 313dp of
        // row width, the 300dp left over splits into 120dp for this column and 180dp for the
        // other.
        val backColumn = ColumnView(ViewBuilder.getContext(buttonRow))
        backColumn.yogaNode.setLayoutEnabled(true)
        backColumn.applyStyle(null)
        backColumn.mergeStyle {
            flexGrow = 2f
        }

        val backLabel = backColumn.context.getString(R.string.weeklyLetter_button_back)
        val backRule = ProjectButtonStyle.footerButtonPrimary
            .merged {
                flexGrow = 1f
                mergeRule(ProjectButtonStyle.grayStyle, it)
            }

        val backButton = Button(ViewBuilder.getContext(backColumn))
        backButton.yogaNode.setLayoutEnabled(true)
        backButton.applyStyle(null)
        // Clears the Button's theme padding before the rule is applied, so only the rule decides
        // the inner spacing.
        backButton.setPadding(0, 0, 0, 0)
        backButton.applyRule(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, backRule))

        // With no transformation method, the label is shown exactly as in the string resource
        // instead of in the theme's all-caps form.
        backButton.transformationMethod = null

        backButton.text = backLabel

        // The gray back button leaves the screen through presenter.close().
        backButton.setExclusiveOnClick { presenter.close() }
        ViewBuilder.addView(backColumn, backButton)
        ViewBuilder.addView(buttonRow, backColumn)

        // Gap between the two buttons
        val spacer: View = LgView(ViewBuilder.getContext(buttonRow))
        spacer.yogaNode.setLayoutEnabled(true)
        spacer.applyStyle(null)
        spacer.setWidth2(spacer.context.dp(13))
        ViewBuilder.addView(buttonRow, spacer)

        val lastColumn = ColumnView(ViewBuilder.getContext(buttonRow))
        lastColumn.yogaNode.setLayoutEnabled(true)
        lastColumn.applyStyle(null)
        lastColumn.mergeStyle {
            flexGrow = 3f
        }

        val lastLabel = lastColumn.context.getString(R.string.weeklyLetter_button_last)
        val lastRule = ProjectButtonStyle.footerButtonPrimary
            .merged {
                flexGrow = 1f
                mergeRule(ProjectButtonStyle.primaryStyle, it)
            }

        val lastButton = Button(ViewBuilder.getContext(lastColumn))
        lastButton.yogaNode.setLayoutEnabled(true)
        lastButton.applyStyle(null)
        lastButton.setPadding(0, 0, 0, 0)
        lastButton.applyRule(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, lastRule))

        lastButton.transformationMethod = null

        lastButton.text = lastLabel

        // The primary button dismisses the current screen through the router; if the presenter has
        // no router, the click does nothing.
        lastButton.setExclusiveOnClick {
            presenter.router?.dismissCurrent()
        }
        ViewBuilder.addView(lastColumn, lastButton)
        ViewBuilder.addView(buttonRow, lastColumn)

        ViewBuilder.addView(container, buttonRow)
        // The footer container is attached to the given manager only after its image and button
        // row are complete.
        ViewBuilder.addView(manager, container)
    }
}
