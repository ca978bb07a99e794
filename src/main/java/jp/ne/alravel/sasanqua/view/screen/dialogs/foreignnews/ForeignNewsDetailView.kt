/*
 * Builds the foreign-news detail screen and binds it to the view model's news stream. createView
 * makes a framed root with a thin top border, a growing container, a vertical scroll view and a
 * padded content column holding title, release-time and body labels. Each label subscribes to its
 * own string mapping of vm.news, and every subscription is added to the disposables inherited from
 * LifecycleDisposables. The views are attached from the innermost outward only after all are set
 * up, and the root is added to the Anko context last. Toolbar setup is delegated to the owning
 * fragment.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignnews

import io.reactivex.rxkotlin.addTo
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.textWithUrlLinks
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbar
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.flexClassNames
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ObservableScrollView
import com.jakewharton.rxbinding2.widget.RxTextView

class ForeignNewsDetailView(
    private val vm: ForeignNewsDetailViewModel
) : LifecycleDisposables(),
    NavigationToolbarListener {

    /**
     * Each call builds a fresh view tree and adds three new subscriptions to disposables, so text
     * shown depends on whatever vm.news emits after this runs.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.base
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(rootStyle)
        root.flexClassNames("border-t-0.5 border-light")

        val container = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.flexGrow()

        // Scrollable area holding title, release time and body
        val scrollView = ObservableScrollView(AnkoInternals.getContext(container))
        ViewStyler.of(scrollView).setEnabled(true)
        scrollView.applyStyle(null)
        ViewStyler.of(scrollView).setEnabled(true)
        scrollView.flexGrow()
        // A zero height together with flexGrow makes the scroll view's height come from the space
        // left in the container rather than from its content, so long text overflows and scrolls
        // instead of stretching the layout.
        ViewStyler.of(scrollView).setHeight(0f)
        ViewStyler.of(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.id = R.id.foreign_news_detail_text

        val content = LgView(AnkoInternals.getContext(scrollView))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyle(null)
        content.flexClassNames("flex-grow px-md py-lg")

        val titleStyle = styleRuleOf(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val titleView = AppCompatTextView(AnkoInternals.getContext(content))
        ViewStyler.of(titleView).setEnabled(true)
        titleView.applyStyle(titleStyle)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.flexClassNames("text-xs font-text-bold")
        // The title, release time and body each go through a different sink: textWithLayout here,
        // RxTextView.text for the release time and textWithUrlLinks for the body, so changing one
        // label's binding does not affect the others.
        vm.news.title(titleView.context)
                .subscribe(titleView.textWithLayout())
            .addTo(disposables)
        AnkoInternals.addView(content, titleView)

        val releaseTimeStyle = styleRuleOf(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val releaseTimeView = AppCompatTextView(AnkoInternals.getContext(content))
        ViewStyler.of(releaseTimeView).setEnabled(true)
        releaseTimeView.applyStyle(releaseTimeStyle)
        releaseTimeView.isHorizontalScrollBarEnabled = false
        releaseTimeView.isVerticalScrollBarEnabled = false
        releaseTimeView.flexClassNames("mt-sm mb-lg text-2xs text-dark-gray")
        vm.news.releaseTime(releaseTimeView.context)
                .subscribe(RxTextView.text(releaseTimeView))
            .addTo(disposables)
        AnkoInternals.addView(content, releaseTimeView)

        val bodyStyle = styleRuleOf(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val bodyView = AppCompatTextView(AnkoInternals.getContext(content))
        ViewStyler.of(bodyView).setEnabled(true)
        bodyView.applyStyle(bodyStyle)
        bodyView.isHorizontalScrollBarEnabled = false
        bodyView.isVerticalScrollBarEnabled = false
        bodyView.flexGrow()
        bodyView.flexClassNames("text-2xs")
        // The layout reset is applied before the body subscription is made, so the first emitted
        // body text goes into a view already in this state.
        bodyView.resetTextLayout()
        vm.news.body(bodyView.context)
                .subscribe(bodyView.textWithUrlLinks())
            .addTo(disposables)
        AnkoInternals.addView(content, bodyView)

        // Children are attached from the innermost outward: content into the scroll view, the
        // scroll view into the container, the container into the root and the root into the Anko
        // context.
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(container, scrollView)
        AnkoInternals.addView(root, container)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * The fragment's own bindToolbar forwards here, and the actual toolbar setup runs on the owner
     * fragment.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbar(
            toolbar
        )
    }

}
