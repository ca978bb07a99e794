/*
 * Shows one news item in a modal screen. It reads an id from the fragment arguments and hands it
 * to a presenter, which fetches the item. A UI component then renders whatever the presenter
 * publishes. All three share one lazily created NewsDetailSubjects instance, and that instance is
 * their only channel.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.news

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import java.io.Serializable

class NewsDetailFragment : BaseModalFragment(), FragmentViewBinder<NewsDetailUI>, NavigationToolbarListener {

    private val vm: NewsDetailSubjects by lazy { NewsDetailSubjects() }

    private val presenter: NewsDetailPresenter by newInstance { NewsDetailPresenter(kodein, vm, this@NewsDetailFragment) }

    override val component: NewsDetailUI by lazy { NewsDetailUI(vm) }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // API 33 and later use the typed getSerializable overload, and older levels use the
        // deprecated untyped one. On both paths a value that is not a Map becomes null.
        val params: Map<*, *>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        }
        // A missing bundle, map or id, or an id that is not a String, leaves request null.
        val request = params?.get("id") as? String
        // loadNewsDetail reads the id from messageSubject when the effect actually runs, so the id
        // must already be in the subject by then.
        presenter.onLoad(viewLifecycleOwner.lifecycle)
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        presenter.setRequestId(request)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
