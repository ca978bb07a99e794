package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignnews

import io.reactivex.rxkotlin.addTo
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView as m0_2
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.internals.AnkoInternals as d_2
import org.jetbrains.anko.AnkoContext as k_2
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.textWithUrlLinks
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbar
import kc.LgView as c_2
import kc.ViewStyler as e_2
import kc.StyledFrameLayout as f_2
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
     * Builds root, container, scroll view and content, with the title, release time and body
     * labels inside content in that order.
     */
    override fun createView(ui: k_2<Any>): f_2 {
        val rootStyle = ViewStyle.base
        val root = f_2(d_2.c(ui))
        e_2.a(root).g(true)
        root.applyStyle(rootStyle)
        root.flexClassNames("border-t-0.5 border-light")

        val container = c_2(d_2.c(root))
        e_2.a(container).g(true)
        container.applyStyle(null)
        container.flexGrow()

        // Scrollable area holding title, release time and body
        val scrollView = ObservableScrollView(d_2.c(container))
        e_2.a(scrollView).g(true)
        scrollView.applyStyle(null)
        e_2.a(scrollView).g(true)
        scrollView.flexGrow()
        // Zero height with flexGrow makes the scroll view take the space left in container instead
        // of its content height, so longer text scrolls.
        e_2.a(scrollView).setHeight(0f)
        e_2.a(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.id = R.id.foreign_news_detail_text

        val content = c_2(d_2.c(scrollView))
        e_2.a(content).g(true)
        content.applyStyle(null)
        content.flexClassNames("flex-grow px-md py-lg")

        // The three labels share one base style rule; size, weight and colour differ only through
        // the class names set on each.
        val titleStyle = styleRuleOf(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val titleView = m0_2(d_2.c(content))
        e_2.a(titleView).g(true)
        titleView.applyStyle(titleStyle)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.flexClassNames("text-xs font-text-bold")
        // Each binding is kept in disposables so it is released together with the others.
        vm.news.title(titleView.context)
                .subscribe(titleView.textWithLayout())
            .addTo(disposables)
        d_2.b(content, titleView)

        val releaseTimeStyle = styleRuleOf(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val releaseTimeView = m0_2(d_2.c(content))
        e_2.a(releaseTimeView).g(true)
        releaseTimeView.applyStyle(releaseTimeStyle)
        releaseTimeView.isHorizontalScrollBarEnabled = false
        releaseTimeView.isVerticalScrollBarEnabled = false
        releaseTimeView.flexClassNames("mt-sm mb-lg text-2xs text-dark-gray")
        vm.news.releaseTime(releaseTimeView.context)
                .subscribe(RxTextView.text(releaseTimeView))
            .addTo(disposables)
        d_2.b(content, releaseTimeView)

        val bodyStyle = styleRuleOf(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val bodyView = m0_2(d_2.c(content))
        e_2.a(bodyView).g(true)
        bodyView.applyStyle(bodyStyle)
        bodyView.isHorizontalScrollBarEnabled = false
        bodyView.isVerticalScrollBarEnabled = false
        // With content also growing, the body stretches to fill the area below the release time
        // when its text is short.
        bodyView.flexGrow()
        bodyView.flexClassNames("text-2xs")
        bodyView.resetTextLayout()
        // Only the body goes through textWithUrlLinks; title and release time use other binders.
        vm.news.body(bodyView.context)
                .subscribe(bodyView.textWithUrlLinks())
            .addTo(disposables)
        d_2.b(content, bodyView)

        d_2.b(scrollView, content)
        d_2.b(container, scrollView)
        d_2.b(root, container)
        d_2.b(ui, root)
        return root
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbar(
            toolbar
        )
    }

}
