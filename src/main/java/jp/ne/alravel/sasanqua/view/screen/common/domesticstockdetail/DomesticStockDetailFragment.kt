package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaPositionType
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import dimension.DimensionUtils
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import layout.LgView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.ContextExtensions
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * Uses lgView's context for the dp-to-px conversion, not the Context the style receives. For
 * example, 12dp becomes 36px at density 3.
 */
private class HeaderPaddingStyle(lgView: LgView) : ((StyleBuilder, Context) -> Unit) by({ builder: StyleBuilder, _: Context ->
    builder.setPaddingVertical(
        DimensionUtils.dpToPx(lgView.context, 12)
    )
})

/**
 * Absolute position with all four edges at 0 stretches the view over its parent's full area.
 */
private object AbsolutePositionStyle : ((StyleBuilder, Context) -> Unit) by({ builder: StyleBuilder, _: Context ->
    builder.position = YogaPositionType.ABSOLUTE
    builder.top = 0
    builder.left = 0
    builder.right = 0
    builder.bottom = 0
})

private object FooterBackgroundStyle : ((StyleBuilder, Context) -> Unit) by({ builder: StyleBuilder, _: Context ->
    builder.backgroundColorAttr = R.attr.lg_color_content_background
})

private class FooterFavoriteClick(fragment: DomesticStockDetailFragment) : ((View) -> Unit) by({ _: View ->
    fragment.presenter.showFavoriteAdd()
})

private class FooterPriceAlertClick(fragment: DomesticStockDetailFragment) : ((View) -> Unit) by({ _: View ->
    fragment.presenter.showPriceAlertRegister()
})

/**
 * Passes the flag straight to setEnabled.
 */
private class FooterEnabledReference(receiver: MaskedRippleFrameLayout) : ((Boolean) -> Unit) by(receiver::setEnabled)

/**
 * 国内株式詳細のフッターのボタン
 */
private class ButtonEnabledReference(receiver: Button) : ((Boolean) -> Unit) by(receiver::setEnabled)

/**
 * アラートの登録完了を表示する SnackBar
 */
private class AlertCompletionSnackBar(
    private val view: CoordinatorLayout,
    private val context: Context,
    private val fragment: DomesticStockDetailFragment
) : ((RxOptional<String>) -> Unit) by({ optional: RxOptional<String> ->
    optional.value?.let { stockName ->

        val message = context.getString(
            R.string.alert_snackbar_register_success,
            stockName
        )

        Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
            .setBackgroundTint(ContextExtensions.getColorFromTheme(context, R.attr.lg_color_snack_bar_background))
            .setTextColor(ContextExtensions.getColorFromTheme(context, R.attr.lg_color_snack_bar_label))
            .setAction(context.getString(R.string.alert_snackbar_to_list)) { fragment.presenter.showAlertList() }
            .addCallback(
                object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        // Pushes an empty value after any dismissal, including a tap on the
                        // action, so the completion is cleared. This handler skips empty values,
                        // so the same stock name does not raise a second snackbar.
                        fragment.interactor.alertCompletion.onNextOptional(null)
                    }
                }
            )
            .setActionTextColor(ContextExtensions.getColorFromTheme(context, R.attr.lg_color_snack_bar_action_button))
            .show()
    }
})

class DomesticStockDetailFragment : Fragment(), KodeinAware {

    private val parentKodein by closestKodein()

    // The container is lazy, so the bindings are created on first access. The presenter binding
    // reads the lateinit ids below, so they must be set before presenter or interactor is first
    // used, or the access throws.
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        bind<DomesticStockViewModel>() with singleton { DomesticStockViewModel() }
        bind<DomesticStockAssetViewModel>() with singleton { DomesticStockAssetViewModel(kodein) }
        bind<DomesticStockQuoteViewModel>() with singleton { DomesticStockQuoteViewModel() }
        bind<DomesticStockDetailComponent>() with singleton { DomesticStockDetailComponent(kodein) }
        bind<DomesticStockTradingRegulationViewModel>() with singleton { DomesticStockTradingRegulationViewModel() }
        // One presenter per fragment container. It shares the component singleton that interactor
        // also resolves.
        bind<DomesticStockDetailPresenter>() with singleton {
            DomesticStockDetailPresenter(
                kodein = kodein,
                component = instance(),
                fragmentNavigator = getFragmentNavigator(this@DomesticStockDetailFragment),
                lifecycleProvider = this@DomesticStockDetailFragment,
                navigateAlertListId = navigateAlertListId,
                notificationSettingsId = notificationSettingsId,
                registeredAlertId = registeredAlertId,
                generalOrderActionModalId = generalOrderActionModalId,
                regulationDialogId = regulationDialogId
            )
        }
    }

    // Not bound here, so it comes from the extended parent container.
    private val analyticsTracker: AnalyticsTracker by instance()
    internal val interactor: DomesticStockDetailComponent by instance()
    internal val presenter: DomesticStockDetailPresenter by instance()

    // Must be assigned before presenter is first resolved. The presenter singleton takes the value
    // once at creation, so later changes do not reach it.
    private lateinit var navigateAlertListId: String

    private lateinit var notificationSettingsId: String

    private lateinit var registeredAlertId: String

    private lateinit var generalOrderActionModalId: String

    private lateinit var regulationDialogId: String
}
