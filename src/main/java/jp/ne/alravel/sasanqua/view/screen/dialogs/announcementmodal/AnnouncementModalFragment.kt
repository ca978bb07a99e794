/*
 * Shows one announcement in a modal. After the activity is created, the announcement carried in
 * the router arguments is pushed into the shared view-model subject, which both the UI component
 * and the presenter receive. The presenter is built lazily on first use. onCreateView hands it the
 * view lifecycle and the message receivers, then binds each receiver to the host activity. Back
 * presses are routed to the presenter's close rather than to the host's own dismissal.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.announcementmodal

import io.reactivex.rxkotlin.addTo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.Serializable
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.messaging.util.ShowMessageReceiverGroup
import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.BackPressHandler
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.installModalEventMixin

class AnnouncementModalFragment : BaseFragment(), ModalEventMixinAware,
    FragmentViewBinder<AnnouncementModalFragmentUI>, BackPressHandler {

  override lateinit var modalEventMixin: ModalEventMixin

  /**
   * ViewModel(AnnouncementSubjectHolder)
   */
  val vm: AnnouncementSubjectHolder by newInstance { AnnouncementSubjectHolder() }

  /**
   * Presenter
   */
  private val presenter: AnnouncementModalPresenter by lazy {
    // Built on first access, so findRouter runs at that moment; if no router is found, the
    // presenter gets null instead of a bound router.
    AnnouncementModalPresenter(kodein, findRouter()?.bindRouter(this), vm)
  }

  /**
   * Component
   */
  override val component: AnnouncementModalFragmentUI by lazy {
    AnnouncementModalFragmentUI(presenter, vm)
  }

  /**
   * Takes its own router binding from the same lookup, separate from the one the presenter holds.
   */
  private val showMessageReceivers: List<MessageReceiver> by newInstance {
    ShowMessageReceiverGroup.createMessageReceivers(
        kodein,
        this@AnnouncementModalFragment,
        this@AnnouncementModalFragment.findRouter()?.bindRouter(this@AnnouncementModalFragment)
    )
  }

  /**
   * Back closes this modal as its own close button does, so the home's post-login modals go on;
   * false keeps the modal host from popping it a second time.
   */
  override fun isDismissible(): Boolean {
    presenter.close()
    return false
  }

  override fun onInitialize(savedInstanceState: Bundle?) {
    super.onInitialize(savedInstanceState)
    installModalEventMixin()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val subject = vm.subject
    // The router passes its parameters as a serialized map under "lgRouterParam"
    val routerParam = if (Build.VERSION.SDK_INT >= 33) {
      arguments?.getSerializable("lgRouterParam", Serializable::class.java)
    } else {
      @Suppress("DEPRECATION")
      arguments?.getSerializable("lgRouterParam")
    }
    // Null is passed on when the arguments, the parameter map or an Announcement under
    // "announcement" is absent or of another type.
    subject.onNextOptional(
        (routerParam as? Map<*, *>)?.get("announcement") as? Announcement
    )
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    // The presenter gets the receivers here, before the loop below binds them to the activity.
    presenter.onLoad(viewLifecycleOwner.lifecycle, showMessageReceivers)

    for (r in showMessageReceivers) {
      // Each receiver's subscription is added to viewDisposables, so its lifetime is held with the
      // view's other subscriptions.
      r.setReceiver(activity).addTo(viewDisposables)
    }

    return super.onCreateView(inflater, container, savedInstanceState)
  }

}
