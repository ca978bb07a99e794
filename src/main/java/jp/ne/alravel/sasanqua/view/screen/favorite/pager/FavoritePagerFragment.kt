/*
 * Hosts a favorites screen that switches between a domestic and a foreign stock view type. A lazy
 * child Kodein container binds per-type data sources built on the shared viewModel and page
 * presenters built on the shared presenter, so every page works on the same state. onCreate binds
 * the ViewModel, registers dialog and modal callbacks whose ids go to the presenter, and then
 * selects the domestic type. onCreateView sends the first screen view, and onResume sends one for
 * each later change of type. The presenter reads the lateinit ids when it is first created, so it
 * must not be touched before onCreate assigns them.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator as fragmentNavigator
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.NavigationToolbarListener
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.kodein.di.newInstance
import app.fragment.bindViewModel

/**
 * お気に入り画面（親Fragment）
 */
public class FavoritePagerFragment : BaseFragment(), FragmentViewBinder<FavoritePagerUI>, NavigationToolbarListener {

  /**
   * Back handling follows isPageSelected, which starts out false.
   */
  override val isBackEnabled: Boolean
    get() = isPageSelected

  /**
   * Tags tell apart the two FavoriteStockGroupDataSource bindings, and each singleton is built
   * once per container, that is, once per fragment.
   */
  override val kodein = Kodein.lazy {
    extend(super.kodein)

    // Data Source
    bind<FavoriteStockGroupDataSource>(tag = "domestic") with
        singleton { FavoriteDomesticStockGroupDataSource(viewModel) }
    bind<FavoriteStockGroupDataSource>(tag = "foreign") with
        singleton { FavoriteForeignStockGroupDataSource(viewModel) }
    // Presenter
    bind<FavoriteDomesticStockPageCommonPresenter>() with
        singleton { DomesticFavoriteStockPageCommonPresenter(presenter) }
    // Requests for AsyncPageLoader resolve to the foreign page presenter, wrapping the same parent
    // presenter.
    bind<AsyncPageLoader>() with
        singleton { ForeignFavoriteStockPageCommonPresenter(presenter) }
  }

  // region ViewModel | Presenter
  /**
   * ViewModel
   *
   * @see FavoritePagerViewModel（ViewModel）
   */
  val viewModel = FavoritePagerViewModel()

  /**
   * Presenter
   *
   * @see FavoritePagerPresenter（Presenter）
   */
  internal val presenter by newInstance {
    FavoritePagerPresenter(
        kodein,
        viewModel,
        this@FavoritePagerFragment.fragmentNavigator(),
        this@FavoritePagerFragment,
        navigateAlertListId,
        notificationSettingsId,
        registeredAlertId)
  }
  // endregion

  // region UI関連（View）
  /**
   * View
   *
   * @see FavoritePagerUI（View）
   */
  override val component: FavoritePagerUI by lazy {
    FavoritePagerUI(viewModel, presenter)
  }
  // endregion

  private var isPageSelected: Boolean = false

  // region PageModalActionRegistry
  /**
   * 値アラート登録モーダルの結果を受け取る Id
   */
  private lateinit var registeredAlertId: String

  /**
   * 値アラート一覧画面への遷移ダイアログの Id
   */
  private lateinit var navigateAlertListId: String

  /**
   * 通知設定ダイアログの Id
   */
  private lateinit var notificationSettingsId: String
  // endregion

  // region ScreenView Tracking
  /**
   * ScreenView Tracker
   */
  private val trackingUtil: TrackingUtil by instance()
  // endregion

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    bindViewModel(viewModel)

    navigateAlertListId = registerDialogAction(
        "FavoritePagerFragment:NavigateAlertList") {
      // OK opens the alert list, and CANCEL shows the alert settings dialog only while price
      // alerts are unavailable; any other action type is ignored.
      when (it) {
        DialogActionType.OK -> presenter.openAlertList()
        DialogActionType.CANCEL -> if (!presenter.isPriceAlertAvailable()) {
          presenter.showAlertSettingsDialog()
        }
        else -> return@registerDialogAction
      }
    }

    // Register the selection action from "Notification settings" dialog
    notificationSettingsId = registerDialogAction(
        "FavoritePagerFragment:NotificationSettingsKey") {
      // Only OK navigates back; other results do nothing.
      if (it == DialogActionType.OK) {
        presenter.goBack()
      }
    }

    // Register the result action of the price alert registration
    registeredAlertId = registerModalAction(
        "FavoritePagerFragment:registeredPriceAlertKey") {
      (it as? String)?.let { alertId ->
        presenter.registeredPriceAlert(alertId)
      }
    }

    // This is the first access to presenter, so it must stay after the three registrations: its
    // constructor reads the lateinit ids, which would throw if they were unassigned.
    presenter.selectDomesticViewType()
  }

  /**
   * The subscription is added to onPauseDisposable, so it is rebuilt on every resume.
   * distinctUntilChanged drops repeated types, and skip(1) drops the first value seen after each
   * resume, because onCreateView already tracks the initial type.
   */
  override fun onResume() {
    super.onResume()
    /* 表示種別の変更を監視してスクリーンビューを送信する */
    viewModel.viewTypeSelect.selectedItem
        .distinctUntilChanged()
        .skip(1)
        .subscribe { updateTitle(it.value) }
        .addTo(onPauseDisposable)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // The presenter is tied to the view lifecycle rather than the fragment's, so it follows each
    // recreated view.
    presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
    updateTitle(viewModel.viewTypeSelect.selectedValue)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  // region Toolbar | ScreenView Tracking
  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) =
      component.bindToolbar(toolbar, owner)

  /**
   * 表示種別に応じた画面名でスクリーンビューを送信する
   *
   * @param viewType 表示種別（null の場合は何もしない）
   */
  private fun updateTitle(viewType: FavoriteViewType?) {
    // When no type is selected yet, no screen view is sent.
    viewType ?: return
    // The when is an expression with no else, so it must cover every FavoriteViewType, and a new
    // type needs its own screen name here.
    val screenName = when (viewType) {
      FavoriteViewType.DOMESTIC_STOCK -> getString(R.string.favorite_screen_view_name_domestic)
      FavoriteViewType.FOREIGN_STOCK -> getString(R.string.favorite_screen_view_name_foreign)
    }
    // The screen name varies by type, while the second argument is always this fragment's simple
    // class name.
    trackingUtil.trackScreenView(screenName, this.javaClass.simpleName)
  }
  // endregion

  companion object
}
