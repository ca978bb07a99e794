/*
 * Loads the app's route tables from ProjectRouteConfig into a Router and checks how paths resolve.
 * resolveRouteChain gives one route per path prefix, starting at the root "". resolveRoute gives a
 * single route or null. resolveTrailingRoutes keeps only routes that have a screen. One test
 * attaches a bare FragmentActivity to the router, shows two modals and inspects the fragments that
 * were added.
 */
package jp.ne.alravel.sasanqua.router

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import jp.ne.alravel.sasanqua.view.screen.menu.license.LicenseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.ui.R
import simplex.laguna.ui.common.ModalFragment
import simplex.laguna.ui.common.NavigationFragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Router

/** The app's route tables as the router reads them: one path segment per level of tabs, pages and modals. */
@RunWith(RobolectricTestRunner::class)
class RouteTablesTest {

    /**
     * A fresh Router per test, since JUnit builds a new instance for each test method.
     */
    private val router = Router().apply {
        routeConfig = ProjectRouteConfig.buildRoutes(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aPathResolvesThroughTheTabsPagesAndModalsItNames() {
        // The chain starts at the root path "" and adds one path segment per level, down to the
        // full path.
        assertEquals(
            listOf("", "main", "main/asset", "main/asset/holding", "main/asset/holding/stock"),
            router.resolveRouteChain("main/asset/holding/stock").map { it.path }
        )
        // ?.path makes an unresolved path compare as null, so the assertion fails instead of
        // throwing.
        assertEquals("nav/index_list/tab_fx", router.resolveRoute("nav/index_list/tab_fx")?.path)
        // Only the trailing routes that have a screen are built; the "modal/order/stock/buy" groups have none.
        assertEquals(listOf("modal/order/stock/buy/entry"), router.resolveTrailingRoutes("modal/order/stock/buy/entry").map { it.path })
        // A path whose last segment is unknown gives an empty chain, not the part that did
        // resolve.
        assertTrue(router.resolveRouteChain("modal/no_such_screen").isEmpty())
    }

    @Test
    fun theForeignFavoriteSearchHasAPathOfItsOwn() {
        // The foreign and domestic favourite searches must resolve to separate routes.
        assertEquals("modal/foreign_stock_search/favorite", router.resolveRoute("modal/foreign_stock_search/favorite")?.path)
        assertEquals("modal/stock_search/favorite", router.resolveRoute("modal/stock_search/favorite")?.path)
    }

    @Test
    fun showModalPutsTheRoutesScreenInAModalOverTheContent() {
        // A plain FragmentActivity, not the app's MainActivity, so only the router places
        // fragments in it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        // The content view carries the container id from the UI library, giving the router a view
        // to put screens in.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.lg_activity_content })
        // The activity must be attached before showModal.
        router.attachActivity(activity, null)

        // Without animation the router's transactions finish as soon as they are executed.
        router.showModal("modal/setting/license", modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN, animated = false)
        router.showModal("modal/setting/top", modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN, animated = false)
        // Fragment transactions stay pending until executed; without this call the fragment list
        // may not hold the modals yet.
        activity.supportFragmentManager.executePendingTransactions()

        // The fragment list keeps the order in which the fragments were added: first the license
        // modal, last the setting modal.
        val modals = activity.supportFragmentManager.fragments.filterIsInstance<ModalFragment>()
        assertTrue(modals.first().contentFragment is LicenseFragment)
        // A navigation route is shown inside a NavigationFragment that starts with the route's screen.
        val navigation = modals.last().contentFragment as NavigationFragment
        assertEquals(
            "jp.ne.alravel.sasanqua.view.screen.menu.setting.SettingFragment",
            navigation.arguments?.getString("NavigationFragment::firstFragmentClass")
        )
    }

    @Test
    fun theForeignStockDetailsChartTabHasAPathOfItsOwn() {
        assertEquals("nav/foreign_stock_detail/chart", router.resolveRoute("nav/foreign_stock_detail/chart")?.path)
        assertEquals("nav/foreign_stock_detail/corporation", router.resolveRoute("nav/foreign_stock_detail/corporation")?.path)
    }
}
