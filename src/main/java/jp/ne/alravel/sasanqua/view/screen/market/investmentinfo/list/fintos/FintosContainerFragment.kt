/*
 * Hosts the two Fintos article lists as child fragments in one container and switches between them
 * from an article-type selector. A private LGCardFragment holds the routing state, and the routes,
 * pending instruction and current route properties only forward to it. onCreate selects
 * NEW_ARTICLES and registers the selector view model. createView then adds both children keyed by
 * their ArticleType name, marks NEW_ARTICLES as the first child shown, and replaces the shown
 * child on each later selection change.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.fragment.EmbedHost
import app.fragment.EmbeddedFragmentMixin
import app.fragment.attachEmbedMixin
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.view.components.layoutMarketFintosTypeCommon
import jp.ne.alravel.sasanqua.view.mixin.ScreenNameHost
import jp.ne.alravel.sasanqua.view.mixin.attachTrackingToFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.investmentDecision.FintosInvestmentDecisionListFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.newarticles.FintosNewArticlesListFragment
import org.jetbrains.anko.AnkoContext as UiContext
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import simplex.laguna.ui.common.LGCardFragment
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.lgCol
import simplex.laguna.ui.views.styled
import simplex.laguna.ui.views.tablayout.TabPagerFragment2

class FintosContainerFragment :
    TabPagerFragment2(),
    EmbedHost,
    KodeinAware,
    ScreenNameHost {
    override lateinit var embedFragmentMixin: EmbeddedFragmentMixin

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        attachEmbedMixin()
        attachTrackingToFragment(kodein)
    }

    /**
     * Backing store for the routing properties below, since this fragment keeps no routing state
     * of its own; reassigning this field would drop the current routes and pending instruction.
     */
    private var cardFragment = LGCardFragment()

    override var routes: List<NavigationRoute>
        get() = cardFragment.routes
        set(value) {
            cardFragment.routes = value
        }

    override var pendingInstruction: RouteInstruction?
        get() = cardFragment.pendingInstruction
        set(value) {
            cardFragment.pendingInstruction = value
        }

    override var currentRoute: NavigationRoute?
        get() = cardFragment.currentRoute
        set(value) {
            cardFragment.currentRoute = value
        }

    override val screenName: String?
        get() = null

    // 新着記事と投資判断の選択ViewModel
    private var articleTypeViewModel =
        EnumSelectViewModel<ArticleType>(arrayOf(ArticleType.NEW_ARTICLES, ArticleType.INVESTMENT_DECISION))

    override val kodein by kodein()
    private val useDefaultTabs = true

    override fun createView(ui: UiContext<Fragment>) = ui.styled(ViewStyle.fragmentContainer) {
        layoutMarketFintosTypeCommon(articleTypeViewModel, lifecycleDisposable)

        lgCol {
            id = R.id.fintos_container_fragment

            // Both children are registered under the enum's name, the same key that the selectors
            // entry and replace use to choose the child to show.
            addFragment(id, FintosNewArticlesListFragment::class.java, ArticleType.NEW_ARTICLES.name, setTitle(getString(R.string.newArticle_label_tile)))
            addFragment(id, FintosInvestmentDecisionListFragment::class.java, ArticleType.INVESTMENT_DECISION.name, setTitle(getString(R.string.investmentDecision_label_tile)))

            // 初期画面を設定
            embedFragmentMixin.selectors[id] = ArticleType.NEW_ARTICLES.name

            // skip(1) drops the first emission, so the selection made in onCreate does not call
            // replace, and the selectors entry above picks the first child instead. Each later
            // choice replaces the shown child by its name, and a null value throws at the !!. The
            // subscription ends with lifecycleDisposable.
            articleTypeViewModel.selectedItem.skip(1).subscribe {
                val value = it.value!!
                replace(id, value.name)
            }.addTo(lifecycleDisposable)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Seeds the selector with NEW_ARTICLES, matching the first child set in createView.
        articleTypeViewModel.selectItem(ArticleType.NEW_ARTICLES)
        registerRxStateViewModel(articleTypeViewModel)
    }

    // タブの Fragment にタイトルを設定する
    private fun setTitle(title: String): (Fragment) -> Unit = {
        (it as? LGFragment)?.title = title
    }
}
