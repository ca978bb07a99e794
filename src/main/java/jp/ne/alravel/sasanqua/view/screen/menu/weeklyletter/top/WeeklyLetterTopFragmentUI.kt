/*
 * Builds the weekly letter top screen as one Yoga-laid-out view tree inside the given theme: a
 * header with a close icon, a scroll view, and a footer button bar, added to the root in that
 * order. The scroll view holds a top section (greeting, issue date with title, message, person
 * image) and a report section with raised, rounded top corners and a second image. The view model
 * supplies the user name, the time-of-day greeting resource and the formatted issue date, and the
 * presenter handles the close and footer taps. Each child is created from its parent's context,
 * styled, and attached before its parent is attached. bindToolbar hides the host toolbar and takes
 * it out of the layout flow.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType

import kc.LgView
import kc.yogaNode

import java.time.LocalTime

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.closeIcon
import jp.ne.alravel.sasanqua.view.extensions.layoutFooterButtonBar
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle

import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.fitTextWidth
import simplex.laguna.ui.extensions.fullGrow
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.ObservableScrollView

import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp

/**
 * Reads the view model's values only while createView runs; nothing here subscribes to later
 * changes, so the text shown is fixed when the view is built.
 */
class WeeklyLetterTopFragmentUI(
    private val vm: WeeklyLetterTopViewModel,
    private val presenter: WeeklyLetterTopPresenter,
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * The whole tree is built inside the theme block and handed to the builder's owner view as the
     * final step, so the returned view is the finished layout.
     */
    override fun createView(ui: UiContext<Any>): View =
        ui.lgDoLayoutWithAppTheme(R.style.VRWhiteTheme) {
            // Every view is created in its parent's context, gets its layout node enabled and a base style
            val root = LgView(ViewBuilder.getContext(this))
            root.yogaNode.setLayoutEnabled(true)
            root.applyStyle(null)
            root.fullGrow()
            // dp converts 24 density-independent pixels with the root's context, so on a 3x screen
            // this margin is 72px.
            root.setMarginTop(root.context.dp(24))

            val header = LgView(ViewBuilder.getContext(root))
            header.yogaNode.setLayoutEnabled(true)
            header.applyStyle(null)
            header.applyClasses("px-sm pb-md")

            val closeContainer = LgView(ViewBuilder.getContext(header))
            closeContainer.yogaNode.setLayoutEnabled(true)
            closeContainer.applyStyle(null)
            closeContainer.applyClasses("flex-grow items-end")
            // The router is nullable, so if it is null a tap on the close icon does nothing.
            closeContainer.closeIcon {
                presenter.router?.dismiss()
            }
            ViewBuilder.addView(header, closeContainer)
            // The header is added to the root first, so it sits above the scroll view and footer,
            // which are added later in that order.
            ViewBuilder.addView(root, header)

            val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
            scrollView.yogaNode.setLayoutEnabled(true)
            scrollView.applyStyle(null)
            scrollView.yogaNode.setLayoutEnabled(true)
            // fullGrow lets the scroll view take the space left between the header and the footer.
            scrollView.fullGrow()
            // NOTE: fullは外のコンポーネントで設定されるため、scrollViewの場合上書き
            scrollView.yogaNode.setHeight(0f)
            // SCROLL overflow lets the content node be taller than the scroll view's box instead
            // of being shrunk to fit.
            scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

            // メイン背景画面
            scrollView.mergeStyle {
                backgroundColorAttr(R.attr.lg_color_background_weekly_letter)
            }

            val content = LgView(ViewBuilder.getContext(scrollView))
            content.yogaNode.setLayoutEnabled(true)
            content.applyStyle(null)

            // 上部部分
            val topSection = LgView(ViewBuilder.getContext(content))
            topSection.yogaNode.setLayoutEnabled(true)
            topSection.applyStyle(null)
            topSection.mergeStyle {
                alignItems(YogaAlign.CENTER)
                backgroundColorAttr(R.attr.lg_color_background)
            }

            val greetingRow = FlexRowView(ViewBuilder.getContext(topSection))
            greetingRow.yogaNode.setLayoutEnabled(true)
            greetingRow.applyStyle(null)
            // The format string takes two arguments: the user name wrapped in its own resource,
            // and the greeting resource that the view model chooses for the current local time.
            val greeting = greetingRow.context.getString(
                R.string.weeklyLetter_greeting_format,
                greetingRow.context.getString(R.string.weeklyLetter_greeting_name, vm.userName),
                greetingRow.context.getString(vm.greetingForTime(LocalTime.now()))
            )
            val greetingRule = combineRules(LabelStyle.small, null)
            // The size rule comes last, after the shared base, colour and font rules; the date,
            // title and message labels below follow the same pattern with their own sizes.
            val greetingLabelRule = combineRules(LabelStyle.base, LabelStyle.defaultColor, LabelStyle.defaultFont, greetingRule)
            val greetingLabel = AppCompatTextView(ViewBuilder.getContext(greetingRow))
            greetingLabel.yogaNode.setLayoutEnabled(true)
            greetingLabel.applyStyle(greetingLabelRule)
            greetingLabel.isHorizontalScrollBarEnabled = false
            greetingLabel.isVerticalScrollBarEnabled = false
            greetingLabel.text = greeting
            greetingLabel.setMarginBottom(greetingLabel.context.dp(10))
            greetingLabel.fitTextWidth(true)
            ViewBuilder.addView(greetingRow, greetingLabel)
            ViewBuilder.addView(topSection, greetingRow)

            // 発行日部分
            val dateRow = FlexRowView(ViewBuilder.getContext(topSection))
            dateRow.yogaNode.setLayoutEnabled(true)
            dateRow.applyStyle(null)
            dateRow.mergeStyle {
                alignItems(YogaAlign.CENTER)
            }
            // dateResult may be null, and then a null issue date is passed on, leaving
            // formatIssueDate to decide what text the label shows.
            val issueDate = vm.formatIssueDate(vm.dateResult?.issueDate, dateRow.context)
            val dateRule = combineRules(LabelStyle.large, null)
            val dateLabelRule = combineRules(LabelStyle.base, LabelStyle.defaultColor, LabelStyle.defaultFont, dateRule)
            val dateLabel = AppCompatTextView(ViewBuilder.getContext(dateRow))
            dateLabel.yogaNode.setLayoutEnabled(true)
            dateLabel.applyStyle(dateLabelRule)
            dateLabel.isHorizontalScrollBarEnabled = false
            dateLabel.isVerticalScrollBarEnabled = false
            dateLabel.text = issueDate
            // The bold typeface is merged after applyStyle so that it layers onto the label rule.
            dateLabel.mergeStyle {
                typeface(Typeface.DEFAULT_BOLD)
            }
            // This 4dp right margin is the gap between the date and the title, which share this
            // row.
            dateLabel.setMarginRight(dateLabel.context.dp(4))
            ViewBuilder.addView(dateRow, dateLabel)

            val titleRule = combineRules(LabelStyle.extraLarge, null)
            val titleLabelRule = combineRules(LabelStyle.base, LabelStyle.defaultColor, LabelStyle.defaultFont, titleRule)
            val titleLabel = AppCompatTextView(ViewBuilder.getContext(dateRow))
            titleLabel.yogaNode.setLayoutEnabled(true)
            titleLabel.applyStyle(titleLabelRule)
            titleLabel.isHorizontalScrollBarEnabled = false
            titleLabel.isVerticalScrollBarEnabled = false
            titleLabel.setText(R.string.weeklyLetter_title)
            titleLabel.mergeStyle {
                typeface(Typeface.DEFAULT_BOLD)
            }
            ViewBuilder.addView(dateRow, titleLabel)
            // The 10dp bottom margin separates the date and title row from the message below it.
            dateRow.setMarginBottom(dateRow.context.dp(10))
            ViewBuilder.addView(topSection, dateRow)

            val messageRule = combineRules(LabelStyle.small, null)
            val messageLabelRule = combineRules(LabelStyle.base, LabelStyle.defaultColor, LabelStyle.defaultFont, messageRule)
            val messageLabel = AppCompatTextView(ViewBuilder.getContext(topSection))
            messageLabel.yogaNode.setLayoutEnabled(true)
            messageLabel.applyStyle(messageLabelRule)
            messageLabel.isHorizontalScrollBarEnabled = false
            messageLabel.isVerticalScrollBarEnabled = false
            messageLabel.setText(R.string.weeklyLetter_message_top)
            // A 48dp bottom margin leaves room between the message and the person image.
            messageLabel.setMarginBottom(messageLabel.context.dp(48))
            ViewBuilder.addView(topSection, messageLabel)

            // 人物画像
            val humanImage = ImageViewWrapper(ViewBuilder.getContext(topSection), ImageViewModel(), ImageView.ScaleType.FIT_CENTER)
            humanImage.yogaNode.setLayoutEnabled(true)
            humanImage.applyStyle(null)
            // The image box is fixed at 300 by 120dp, and FIT_CENTER scales the drawable to fit
            // inside it while keeping its aspect ratio.
            humanImage.mergeStyle {
                width(it.dp(300))
                height(it.dp(120))
            }
            // The drawable is pushed into the wrapper's own view model stream instead of being set
            // directly on an ImageView.
            humanImage.vm.imageResource.onNextOptional(R.drawable.ic_human1)
            ViewBuilder.addView(topSection, humanImage)
            ViewBuilder.addView(content, topSection)

            val reportSection = LgView(ViewBuilder.getContext(content))
            reportSection.yogaNode.setLayoutEnabled(true)
            reportSection.applyStyle(null)
            // The 7dp elevation, 24dp top corner radii and the same background attribute as the
            // scroll view draw this section as a raised sheet below the top section.
            reportSection.mergeStyle {
                elevation(it.dp(7).toFloat())
                backgroundColorAttr(R.attr.lg_color_background_weekly_letter)
                borderTopLeftRadius(it.dp(24).toFloat())
                borderTopRightRadius(it.dp(24).toFloat())
                alignItems(YogaAlign.CENTER)
            }

            // 名画画像
            val reportImage = ImageViewWrapper(ViewBuilder.getContext(reportSection), ImageViewModel(), ImageView.ScaleType.FIT_CENTER)
            reportImage.yogaNode.setLayoutEnabled(true)
            reportImage.applyStyle(null)
            // FIT_CENTER keeps the drawable's aspect ratio inside this 420 by 180dp box.
            reportImage.mergeStyle {
                width(it.dp(420))
                height(it.dp(180))
            }
            reportImage.vm.imageResource.onNextOptional(R.drawable.ic_report1)
            // The 36dp top margin sets the image down from the sheet's rounded top edge.
            reportImage.setMarginTop(reportImage.context.dp(36))
            ViewBuilder.addView(reportSection, reportImage)
            ViewBuilder.addView(content, reportSection)
            // The content goes into the scroll view and the scroll view into the root, so it sits
            // between the header and the footer added next.
            ViewBuilder.addView(scrollView, content)
            ViewBuilder.addView(root, scrollView)

            val footer = LgView(ViewBuilder.getContext(root))
            footer.yogaNode.setLayoutEnabled(true)
            footer.applyStyle(null)
            val buttonText = footer.context.getString(R.string.weeklyLetter_button_top)
            // The footer bar gets the primary button style and the text from the weekly letter top
            // button resource.
            footer.layoutFooterButtonBar(
                buttonText,
                ProjectButtonStyle.primaryStyle,
            ) {
                // The tap handler is set through setExclusiveOnClick and calls openLastWeek on the
                // presenter.
                setExclusiveOnClick {
                    presenter.openLastWeek()
                }
            }
            ViewBuilder.addView(root, footer)
            // The root is attached to the builder's owner view only after the whole tree below it
            // is built.
            ViewBuilder.addView(this, root)
        }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // GONE hides the host toolbar, and absolute positioning removes it from the flex flow so
        // that it takes no space in the layout.
        toolbar.visibility = View.GONE
        toolbar.mergeStyle {
            positionType(YogaPositionType.ABSOLUTE)
        }
    }
}
