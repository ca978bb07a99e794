/*
 * Builds a semi-modal dialog that shows one domestic investment order card with a cancel button
 * below it. The view model's card subject feeds both the card layout and the button's enabled
 * state. When view state is restored, the card is read from the router arguments and handed to the
 * presenter. The presenter also handles button clicks. Both objects are created lazily through
 * Kodein, and building the presenter also builds the view model it receives.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import android.os.Build
import android.os.Bundle
import android.view.ViewManager
import android.widget.Button
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment.InvestmentOrderHolder
import jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment.layoutCard
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import kc.LgView
import kc.ViewStyler
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.composeStyleRules
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.utils.setExclusiveOnClick

/**
 * 照会アクション選択モーダル
 */
class SelectDomesticInvestmentInquiryActionModalFragment: ProjectSemiModalFragment() {

    /**
     * The router is bound to this fragment when one is found; if none is found, the presenter
     * receives null instead of a router.
     */
    private val presenter by newInstance {
        SelectDomesticInvestmentInquiryActionModalPresenter(
            vm,
            findRouter()?.bindRouter(this@SelectDomesticInvestmentInquiryActionModalFragment),
            createModalEventDelegate()
        )
    }
    /**
     * This single instance is shared by the layout code and the presenter, so a card the presenter
     * selects reaches the views.
     */
    private val vm by newInstance { SelectDomesticInvestmentInquiryActionModalViewModel(kodein) }

    override val kodein: Kodein by closestKodein()

    /**
     * Adds the card first and the cancel button after it. Their subscriptions go into
     * viewDisposables, so they are released together with the view.
     */
    override fun ViewManager.createContentTop(): LgView {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.initStyle(null)
        container.addStyleClass("flex-grow")

        container.layoutCard(vm.cardModel, viewDisposables)

        container.layoutCancelButton()

        AnkoInternals.addView(this, container)
        return container
    }

    private fun ViewManager.layoutCancelButton() {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.initStyle(null)
        container.mergeStyle {
            paddingHorizontal = it.dip(16)
            paddingVertical = it.dip(12)
            marginBottom = it.dip(8)
        }
        // Starts from the gray project button style and adds flexGrow 1, so the button stretches
        // to fill its padded row.
        val buttonStyleRule = ProjectButtonStyle.grayStyle.merged {
            flexGrow = 1f
        }

        val button = Button(AnkoInternals.getContext(container))
        ViewStyler.of(button).setEnabled(true)
        button.initStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.applyStyleRule(composeStyleRules(ButtonStyle.defaultStyle, ButtonStyle.textStyle, buttonStyleRule))

        // Clearing the transformation method drops the button's default all-caps transform, so the
        // label shows exactly as written in the string resource.
        button.transformationMethod = null
        button.setText(R.string.investment_card_modal_button_cancel)

        // The button is enabled only while the current card's order reports that the trade is
        // cancelable.
        vm.isCancelButtonEnabled.subscribe(button::setEnabled).addTo(viewDisposables)

        button.setExclusiveOnClick {
            presenter.onActionClicked()
        }

        AnkoInternals.addView(container, button)
        AnkoInternals.addView(this, container)
    }

    /**
     * Looks up "cardModel" in the router parameter map. If the arguments, the map or the key are
     * missing, or the value has the wrong type, no card is selected and nothing fails.
     */
    override fun onViewStateRestored(savedViewState: Bundle?) {
        super.onViewStateRestored(savedViewState)

        // ルーター引数のマップからカードモデルを取り出す
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }

        ((routerParam as? Map<*, *>)?.get("cardModel") as? InvestmentOrderHolder)?.also { cardHolder ->
            presenter.selectCard(cardHolder)
        }
    }
}
