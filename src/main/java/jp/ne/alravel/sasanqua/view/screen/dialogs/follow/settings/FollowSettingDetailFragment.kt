/*
 * Shows the detail screen for one follow notification type. The type arrives in the fragment
 * arguments as a serialized map under "lgRouterParam". It picks the screen title and is handed to
 * both the UI and the presenter. The view model, presenter and UI are created lazily and share one
 * view model instance. Creating the view sets the title before the presenter is asked to load.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener

class FollowSettingDetailFragment : BaseModalFragment(),
  NavigationToolbarListener,
  FragmentViewBinder<FollowSettingDetailFragmentUI> {

  private val viewModel by lazy { FollowSettingViewModel() }
  /**
   * Null when the arguments, the map or its "followType" entry are missing or of another type; the
   * as? casts check only that the value is a Map, not its key and value types.
   */
  private val followType by lazy {
    // From API 33 the class-typed overload is used, and below it the deprecated one.
    val args = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      arguments?.getSerializable(
        "lgRouterParam",
        Serializable::class.java
      ) as? Map<String, Serializable>
    } else {
      @Suppress("DEPRECATION")
      arguments?.getSerializable("lgRouterParam") as? Map<String, Serializable>
    }
    args?.get("followType") as? FollowType
  }

  /**
   * Built on first use; requireContext() throws if the fragment is not attached, so this must not
   * be touched before then.
   */
  private val presenter by newInstance {
    FollowSettingDetailPresenter(
      viewModel,
      this@FollowSettingDetailFragment,
      this@FollowSettingDetailFragment,
      requireContext(),
      kodein
    )
  }
  /**
   * Reading disposableHolder or calling bindToolbar also creates the UI, and with it the
   * presenter.
   */
  private val ui by lazy { FollowSettingDetailFragmentUI(viewModel, presenter, followType) }

  override val disposableHolder: FollowSettingDetailFragmentUI get() = ui

  private fun updateTitle(){
    title = when(followType){
      FollowType.DOMESTIC_STOCK_PRICE_CHANGE -> context?.getString(R.string.follow_setting_stock_price_change_title)
      FollowType.DOMESTIC_INDEX_PRICE_CHANGE -> context?.getString(R.string.follow_setting_index_price_change_title)
      FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE -> context?.getString(R.string.follow_setting_stock_settlement_announce_title)
      FollowType.DOMESTIC_STOCK_CROSS -> context?.getString(R.string.follow_setting_stock_cross_title)
      FollowType.DOMESTIC_STOCK_ANALYST_REPORT -> context?.getString(R.string.follow_setting_domestic_stock_analyst_report_title)
      FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE -> context?.getString(R.string.follow_setting_domestic_stock_trade_decision_article_title)
      FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND -> context?.getString(R.string.follow_setting_investment_trust_dividend_title)
      FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT -> context?.getString(R.string.follow_setting_stock_settlement_point_title)
      // With no type the title is left as it was.
      null -> return
    }
  }

  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    ui.bindToolbar(toolbar, owner)
    // Uses the title set by updateTitle; if that has not run yet, the toolbar gets whatever title
    // was there before.
    toolbar.title = title
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The title is set before the presenter starts loading for the same type.
    updateTitle()
    presenter.onLoad(followType)
    return super.onCreateView(inflater, container, savedInstanceState)
  }
}
