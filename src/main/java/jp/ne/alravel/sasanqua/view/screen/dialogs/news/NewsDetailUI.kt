/*
 * Builds the news detail view tree in code and binds it to the shared detail subjects. A bordered
 * root frame holds a flex container with two children: a scroll view wrapping a padded column of
 * title, date and body labels, and a loading view placed after it. Each label subscribes to a
 * stream derived from vm.detail. The loading view follows the boolean flag keyed by the same
 * string the presenter passes to withLoading. Every subscription is added to the inherited
 * disposables, so bindings exist only once createView has run.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.news

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.textWithUrlLinks
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import kc.LgView as FlexContainerLayout
import kc.StyledFrameLayout
import kc.yogaNode

class NewsDetailUI(private val vm: NewsDetailSubjects) : LifecycleDisposables(),
        NavigationToolbarListener {
    /**
     * Views are created top-down but attached bottom-up. Each node goes into its parent only after
     * its own children, and root is added to ui last.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.base()
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        root.yogaNode.setEnabled(true)
        root.applyStyle(rootStyle)
        root.applyClasses("border-t-0.5 border-light")

        val content = FlexContainerLayout(AnkoInternals.getContext(root))
        content.yogaNode.setEnabled(true)
        content.applyStyle(null)
        content.setFlexGrow()

        val scrollView = ObservableScrollView(AnkoInternals.getContext(content))
        scrollView.yogaNode.setEnabled(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode.setEnabled(true)
        scrollView.setFlexGrow()
        // A zero height combined with flex grow makes the scroll view fill the space left in
        // content instead of sizing to its text. Longer text then overflows into scrolling rather
        // than stretching the layout.
        scrollView.yogaNode.setHeight(0.0F)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.id = R.id.news_detail_text

        val textColumn = FlexContainerLayout(AnkoInternals.getContext(scrollView))
        textColumn.yogaNode.setEnabled(true)
        textColumn.applyStyle(null)
        textColumn.applyClasses("flex-grow px-md py-lg")

        // The three label styles are combined identically, so the labels differ only through their
        // applyClasses strings and their text bindings.
        val titleStyle = combineStyles(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.baseColor(), null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(textColumn))
        titleLabel.yogaNode.setEnabled(true)
        titleLabel.applyStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.applyClasses("text-xs font-text-bold")
        // Each label uses a different text sink: textWithLayout for the title, the plain rxbinding
        // text for the date, and textWithUrlLinks for the body.
        vm.detail.title().subscribe(titleLabel.textWithLayout()).addTo(disposables)
        AnkoInternals.addView(textColumn, titleLabel)

        val dateStyle = combineStyles(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.baseColor(), null)
        val dateLabel = AppCompatTextView(AnkoInternals.getContext(textColumn))
        dateLabel.yogaNode.setEnabled(true)
        dateLabel.applyStyle(dateStyle)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.applyClasses("mt-sm mb-lg text-2xs text-dark-gray")
        vm.detail.dateTime(dateLabel.context).subscribe(dateLabel.text()).addTo(disposables)
        AnkoInternals.addView(textColumn, dateLabel)

        val bodyStyle = combineStyles(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.baseColor(), null)
        val bodyLabel = AppCompatTextView(AnkoInternals.getContext(textColumn))
        bodyLabel.yogaNode.setEnabled(true)
        bodyLabel.applyStyle(bodyStyle)
        bodyLabel.isHorizontalScrollBarEnabled = false
        bodyLabel.isVerticalScrollBarEnabled = false
        // Only the body label grows, so it takes any spare height in the column below the title
        // and date.
        bodyLabel.setFlexGrow()
        bodyLabel.applyClasses("text-2xs")
        bodyLabel.resetTextLayout()
        vm.detail.body().subscribe(bodyLabel.textWithUrlLinks()).addTo(disposables)
        AnkoInternals.addView(textColumn, bodyLabel)

        // The scroll view gets exactly one child, the column holding all three labels.
        AnkoInternals.addView(scrollView, textColumn)
        AnkoInternals.addView(content, scrollView)

        // The loading view is created from content's context and added after the scroll view, so
        // it comes later in content's child order.
        val loadingView = LoadingView(AnkoInternals.getContext(content), LoadingViewUI())
        loadingView.yogaNode.setEnabled(true)
        loadingView.applyStyle(null)
        // Shows the loading indicator while the presenter's detail request runs
        ui.getBooleanFlag("NewsDetailPresenter:loadingNewsDetailKey")
                ?.subscribe(loadingView.loadingVisible::onNext)
                ?.addTo(disposables)
        // If getBooleanFlag returns null, the safe calls above bind nothing, but the loading view
        // is still added.
        AnkoInternals.addView(content, loadingView)

        AnkoInternals.addView(root, content)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Toolbar setup is delegated to the owning fragment through customizeToolbarForClosableModel.
     * The fragment's own bindToolbar forwards here.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar)
    }
}
