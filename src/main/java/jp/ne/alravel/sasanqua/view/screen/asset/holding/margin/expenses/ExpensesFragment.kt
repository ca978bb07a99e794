/*
 * Shows a modal screen for a margin holding's expense details. onCreate pulls an ExpensesDetail
 * out of the "lgRouterParam" map argument and pushes it into the view model. The lazily built
 * ExpensesFragmentUI shares that view model, gets a presenter scoped to this fragment's router,
 * and gets the activity width.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.expenses

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.ExpensesDetail
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.activitySize
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.scopedTo

class ExpensesFragment : BaseModalFragment(), FragmentViewBinder<ExpensesFragmentUI> {

    private val viewModel: ExpensesViewModel = ExpensesViewModel()

    private val presenter: ExpensesPresenter by newInstance {
        ExpensesPresenter(this@ExpensesFragment.findRouter()?.scopedTo(this@ExpensesFragment))
    }

    override val component: ExpensesFragmentUI by lazy {
        ExpensesFragmentUI(viewModel, presenter, activitySize.x)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // The typed getSerializable overload is used only on API 33 (TIRAMISU) and above, and the
        // untyped call below it. In either branch detail ends up null if the arguments are
        // missing, the parameter is not a Map, the key is absent, or the value is not an
        // ExpensesDetail.
        val detail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("expenseDetail") as? ExpensesDetail
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("expenseDetail") as? ExpensesDetail
        }

        // The detail, possibly null, goes through onNextOptional, so the subject is fed before the
        // UI's value streams read from it.
        viewModel.detailSubject.onNextOptional(detail)
    }

    companion object
}
