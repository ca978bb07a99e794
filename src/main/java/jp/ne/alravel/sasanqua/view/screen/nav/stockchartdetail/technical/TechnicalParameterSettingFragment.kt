/*
 * Modal fragment that edits a technical indicator's parameters. It wires a lazily built view
 * model, a presenter bound to this fragment's router, and a UI component built from both. onCreate
 * reads the indicator type from the router's parameter map and hands it to the presenter, then
 * restores any saved view model state. onCreateView passes the view lifecycle to the presenter for
 * observation.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.io.Serializable
import org.kodein.di.newInstance

class TechnicalParameterSettingFragment : BaseModalFragment(), FragmentViewBinder<TechnicalParameterSettingUI> {
  private val vm: TechnicalParameterSettingViewModel by lazy {
    TechnicalParameterSettingViewModel()
  }

  private val presenter: TechnicalParameterSettingPresenter by newInstance {
    TechnicalParameterSettingPresenter(
        kodein,
        vm,
        findRouter()?.bindRouter(this@TechnicalParameterSettingFragment)
    )
  }

  override val component: TechnicalParameterSettingUI by lazy {
    TechnicalParameterSettingUI(vm, presenter)
  }

  /**
   * The key must match the one onCreate reads back when the fragment is recreated.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBundle("TechnicalParameterSettingFragment#vm", vm.toBundle())
  }

  @SuppressLint("MissingSuperCall")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // API 33 and later use the typed getSerializable overload, and older versions use the
    // deprecated one. A missing argument, a missing key or the wrong type all yield null, and that
    // null is still passed on.
    val indicatorType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      @Suppress("UNCHECKED_CAST")
      (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any>)?.get("indicatorType") as? IndicatorType
    } else {
      @Suppress("DEPRECATION", "UNCHECKED_CAST")
      (arguments?.getSerializable("lgRouterParam") as? Map<String, Any>)?.get("indicatorType") as? IndicatorType
    }
    presenter.selectIndicator(indicatorType)

    // Restoring runs after selectIndicator, so on recreation the saved view model state is applied
    // last.
    savedInstanceState?.getBundle("TechnicalParameterSettingFragment#vm")?.let(vm::restoreState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // This uses the view lifecycle owner's lifecycle rather than the fragment's own, so each
    // created view gets its own observation.
    presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  companion object
}
