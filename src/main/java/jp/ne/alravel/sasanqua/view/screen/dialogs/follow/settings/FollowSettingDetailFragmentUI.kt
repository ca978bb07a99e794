/*
 * Builds the detail screen for one follow type: a description header, a follow switch, a
 * push-notification switch and, for domestic stock price changes only, a list of price-alert
 * threshold choices. Each control is bound to BehaviorSubjects held by the view model, so the
 * switches both read their state from those subjects and write changes back into them. A change
 * then goes to the presenter as a FollowSettingParam or PriceAlertThresholdSettingParam to
 * register. Every subscription is added to the inherited disposable, so the bindings are released
 * together. A follow type outside the eight handled cases, null included, throws while the header
 * is built.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.settings

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import app.util.getLocalizedName
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.enums.PriceAlertThresholdType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.FollowSettingParam
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingParam
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.lgRadioButton
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.style.ProjectSwitchStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClass
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.fragmentContainer
import simplex.laguna.ui.views.lgCol
import simplex.laguna.ui.views.lgLabelXS
import simplex.laguna.ui.views.lgLabelXXS
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgSwitch
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.scrollView

/**
 * The followType picks which pair of view model subjects the two switches bind to and which
 * description is shown. All subscriptions are made while createView builds the views, so nothing
 * is bound before createView runs.
 */
class FollowSettingDetailFragmentUI(
        private val vm: FollowSettingViewModel,
        private val presenter: FollowSettingDetailPresenter,
        private val followType: FollowType?,
        private var lastFollowState: Boolean? = null
) :
        LifecycleDisposables(),
        NavigationToolbarListener {

    /**
     * Builds the view tree top to bottom: clear container, a flex-growing scroll area, then
     * header, follow row, push row, spacer and the optional threshold list. The order of these
     * calls is the on-screen order.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        return ui.fragmentContainer(ViewStyle.container) {
            mergeStyle {
                backgroundColorAttr = R.attr.lg_color_clear
            }
            // Flex grow on this wrapper and on the scroll view lets the scroll area take all
            // height left in the container.
            lgView {
                setFlexGrow2()
                scrollView {
                    setFlexGrow2()
                    mergeStyle {
                        backgroundColorAttr = R.attr.lg_color_background_secondary
                    }

                    lgView {
                        // 設定ヘッダ
                        lgView {
                            mergeStyle {
                                paddingHorizontal = DimensionUtils.dip(it, 16)
                                backgroundColorAttr = R.attr.lg_color_background_secondary
                                paddingTop = DimensionUtils.dip(it, 23)
                                paddingBottom = DimensionUtils.dip(it, 10)
                            }
                            // This runs before either toggle layout and throws for any follow type
                            // it does not map. As a result, an unsupported type fails here, before
                            // the toggle layouts reach their own else branches.
                            layoutTypeDescription()
                            // A bold caption that separates the type description from the setting
                            // rows below it.
                            lgLabelXXS {
                                setText(R.string.follow_setting_setting_label)
                                mergeStyle {
                                    marginTop = DimensionUtils.dip(it, 25)
                                    colorAttr = R.attr.lg_color_dark_gray
                                    typeface = Typeface.DEFAULT_BOLD
                                }
                            }
                        }

                        // フォロー可否ブロック
                        lgView {
                            // Both setting rows use the same 60dp row height with a 16dp left
                            // margin, so their labels line up vertically.
                            applyStyleClass("bg-default")
                            lgRow {
                                mergeStyle {
                                    height = DimensionUtils.dip(it, 60)
                                    marginLeft = DimensionUtils.dip(it, 16)
                                    alignItems = YogaAlign.CENTER
                                }

                                lgCol {
                                    lgLabelXS {
                                        setText(R.string.follow_setting_follow_enabled)
                                        mergeStyle {
                                            marginBottom = DimensionUtils.dip(it, 5)
                                        }
                                    }
                                    lgLabelXXS {
                                        setText(R.string.follow_setting_follow_enabled_description)
                                        mergeStyle {
                                            colorAttr = R.attr.lg_color_dark_gray
                                        }
                                    }
                                }

                                // Added after the label column, so the switch sits at the right
                                // end of the row.
                                layoutFollowEnableToggles()
                            }
                            mergeStyle {
                                // The bottom border is inset 16dp, matching the row's marginLeft,
                                // so the divider starts under the label text rather than at the
                                // screen edge.
                                border = Border.createBuilder(this@lgView.context)
                                        .withThinWidth()
                                        .useLightColor()
                                        .bottomEdge()
                                        .insetLeft(DimensionUtils.dip(this@lgView.context, 16))
                                        .build()
                            }
                        }

                        // プッシュ通知ブロック
                        lgView {
                            applyStyleClass("bg-default")
                            lgRow {
                                mergeStyle {
                                    height = DimensionUtils.dip(it, 60)
                                    marginLeft = DimensionUtils.dip(it, 16)
                                    alignItems = YogaAlign.CENTER
                                }

                                lgCol {
                                    lgLabelXS {
                                        setText(R.string.follow_setting_push_enabled)
                                        mergeStyle {
                                            marginBottom = DimensionUtils.dip(it, 5)
                                        }
                                    }
                                    lgLabelXXS {
                                        setText(R.string.follow_setting_push_enabled_description)
                                        mergeStyle {
                                            colorAttr = R.attr.lg_color_dark_gray
                                        }
                                        applyAutoResize(true)
                                    }
                                }

                                // The push switch is built after the follow switch. Its enabled
                                // state follows the follow subject, so it greys out whenever
                                // following is off.
                                layoutPushEnableToggles()
                            }
                        }

                        // スペーサー
                        lgView {
                            // Fixed 36dp gap between the push row and the threshold section
                            // header.
                            setHeight2(DimensionUtils.dip(context, 36))
                        }
                        // Only stock price change alerts have a threshold. layoutRadioButton reads
                        // vm.stockPriceChangeFollowed directly, which matches the follow subject
                        // used for this type.
                        if (followType == FollowType.DOMESTIC_STOCK_PRICE_CHANGE) {
                            layoutThreshold(context)
                        }
                    }
                }
            }
        }
    }


    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // The toolbar setup is delegated entirely to the shared closable-modal customization. This
        // class adds nothing of its own.
        owner.customizeToolbarForClosableModel(toolbar)
    }

    /**
     * フォロー種別の説明表示
     */
    private fun ViewManager.layoutTypeDescription() {
        // Maps the follow type to its description string resource. A null type falls into the else
        // branch and throws SystemException.
        val descriptionId = when (followType) {
            FollowType.DOMESTIC_STOCK_PRICE_CHANGE -> R.string.follow_setting_stock_price_change_description
            FollowType.DOMESTIC_INDEX_PRICE_CHANGE -> R.string.follow_setting_index_price_change_description
            FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE -> R.string.follow_setting_stock_settlement_announce_description
            FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND -> R.string.follow_setting_investment_trust_dividend_description
            FollowType.DOMESTIC_STOCK_CROSS -> R.string.follow_setting_stock_cross_description
            FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT -> R.string.follow_setting_stock_settlement_point_description
            FollowType.DOMESTIC_STOCK_ANALYST_REPORT -> R.string.follow_setting_domestic_stock_analyst_report_description
            FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE -> R.string.follow_setting_domestic_stock_trade_decision_article_description
            else -> throw SasanquaException.SystemException()
        }
        lgLabelXS {
            setText(descriptionId)
        }
    }

    /**
     * フォロー切り替えチェックボックス部の表示
     */
    private fun ViewManager.layoutFollowEnableToggles() {
        // Each branch passes that type's pushed subject first and its followed subject second. The
        // same pairing is repeated in layoutPushEnableToggles, and the two must stay in step so
        // both switches act on the same type.
        when (followType) {
            FollowType.DOMESTIC_STOCK_PRICE_CHANGE -> {
                followEnableToggle(vm.stockPriceChangePushed, vm.stockPriceChangeFollowed, FollowType.DOMESTIC_STOCK_PRICE_CHANGE)
            }
            FollowType.DOMESTIC_INDEX_PRICE_CHANGE -> {
                followEnableToggle(vm.indexPriceChangePushed, vm.indexPriceChangeFollowed, FollowType.DOMESTIC_INDEX_PRICE_CHANGE)
            }
            FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE -> {
                followEnableToggle(vm.settlementAnnouncePushed, vm.settlementAnnounceFollowed, FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE)
            }
            FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND -> {
                followEnableToggle(vm.investmentTrustDividendPushed, vm.investmentTrustDividendFollowed, FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND)
            }
            FollowType.DOMESTIC_STOCK_CROSS -> {
                followEnableToggle(vm.stockCrossPushed, vm.stockCrossFollowed, FollowType.DOMESTIC_STOCK_CROSS)
            }
            FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT -> {
                followEnableToggle(vm.settlementPointPushed, vm.stockSettlementPointFollowed, FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT)
            }
            FollowType.DOMESTIC_STOCK_ANALYST_REPORT -> {
                followEnableToggle(vm.galroTixPushed, vm.stockGalroTixFollowed, FollowType.DOMESTIC_STOCK_ANALYST_REPORT)
            }
            FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE -> {
                followEnableToggle(vm.tradeDecisionArticlePushed, vm.tradeDecisionArticleFollowed, FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE)
            }
            else -> {
                throw UnsupportedOperationException("unknown follow type")
            }
        }
    }

    /**
     * Follow switch. Turning it on or off also sets push to the same value, and both values are
     * sent to the presenter in one registration.
     */
    private fun ViewManager.followEnableToggle(pushSubject: BehaviorSubject<Boolean>, followSubject: BehaviorSubject<Boolean>, followType: FollowType) {
        val style = ProjectSwitchStyle.switchStyle
        lgSwitch {
            // Clears any style before applying the combined default and project switch style. The
            // switch starts unchecked until the followSubject subscription below sets the stored
            // value.
            applyStyle(null)
            isChecked = false
            applyStyleRule(combine(SwitchStyle.defaultSwitch, style))
            applyStyleClass("mx-md")
            setOnCheckedChangeListener { _, isChecked ->
                // 値に変化がない場合は何もしない
                if (followSubject.requireValue() == isChecked) return@setOnCheckedChangeListener
                // The follow subject is updated before the push subject. When pushSubject then
                // emits, the push switch's listener sees pushSubject already holding the new value
                // and returns early. This avoids a second registration.
                followSubject.onNext(isChecked)
                pushSubject.onNext(isChecked)
                // Both flags take the same value. For example, switching follow off sends
                // followEnabled=false and pushEnabled=false, and the push switch also turns off
                // and is disabled through its followSubject binding.
                presenter.registerFollowSetting(FollowSettingParam(followType = followType, isFollowEnabled = isChecked, isPushEnabled = isChecked))
            }
            // BehaviorSubject replays its current value on subscribe, so the switch shows the
            // stored state as soon as it is built. A change made on this switch is copied into
            // pushSubject by the listener, which keeps the push switch in step with it.
            followSubject.subscribe {
                this.isChecked = it
            }.addTo(disposable)
        }
    }

    /**
     * プッシュ通知切り替えチェックボックス部の表示
     */
    private fun ViewManager.layoutPushEnableToggles() {
        when (followType) {
            FollowType.DOMESTIC_STOCK_PRICE_CHANGE -> {
                pushEnableToggle(vm.stockPriceChangePushed, vm.stockPriceChangeFollowed, FollowType.DOMESTIC_STOCK_PRICE_CHANGE)
            }
            FollowType.DOMESTIC_INDEX_PRICE_CHANGE -> {
                pushEnableToggle(vm.indexPriceChangePushed, vm.indexPriceChangeFollowed, FollowType.DOMESTIC_INDEX_PRICE_CHANGE)
            }
            FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE -> {
                pushEnableToggle(vm.settlementAnnouncePushed, vm.settlementAnnounceFollowed, FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE)
            }
            FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND -> {
                pushEnableToggle(vm.investmentTrustDividendPushed, vm.investmentTrustDividendFollowed, FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND)
            }
            FollowType.DOMESTIC_STOCK_CROSS -> {
                pushEnableToggle(vm.stockCrossPushed, vm.stockCrossFollowed, FollowType.DOMESTIC_STOCK_CROSS)
            }
            FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT -> {
                pushEnableToggle(vm.settlementPointPushed, vm.stockSettlementPointFollowed, FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT)
            }
            FollowType.DOMESTIC_STOCK_ANALYST_REPORT -> {
                pushEnableToggle(vm.galroTixPushed, vm.stockGalroTixFollowed, FollowType.DOMESTIC_STOCK_ANALYST_REPORT)
            }
            FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE -> {
                pushEnableToggle(vm.tradeDecisionArticlePushed, vm.tradeDecisionArticleFollowed, FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE)
            }
            else -> {
                throw UnsupportedOperationException("unknown follow type")
            }
        }
    }

    /**
     * Push switch for one follow type. It changes only the push flag and keeps the current follow
     * flag in the registration it sends.
     */
    private fun ViewManager.pushEnableToggle(pushSubject: BehaviorSubject<Boolean>, followSubject: BehaviorSubject<Boolean>, followType: FollowType) {
        val style = ProjectSwitchStyle.switchStyle
        lgSwitch {
            applyStyle(null)
            isChecked = false
            applyStyleRule(combine(SwitchStyle.defaultSwitch, style))
            applyStyleClass("mx-md")
            // The early return below also absorbs the listener call caused by the pushSubject
            // subscription setting isChecked. Because the subject already holds that value, the
            // echo does not re-register.
            setOnCheckedChangeListener { _, isChecked ->
                // 値に変化がない場合は何もしない
                if (pushSubject.requireValue() == isChecked) return@setOnCheckedChangeListener
                pushSubject.onNext(isChecked)
                // The follow flag is read from the subject's current value, falling back to true
                // when the subject has none. For example, switching push on while following is on
                // sends followEnabled=true and pushEnabled=true.
                presenter.registerFollowSetting(FollowSettingParam(followType = followType, isFollowEnabled = followSubject.value
                        ?: true, isPushEnabled = isChecked))
            }
            // Keeps the switch's checked state in step with the subject, including changes made
            // through the follow switch.
            pushSubject.subscribe {
                this.isChecked = it
            }.addTo(disposable)
            // The push switch is enabled only while the type is followed, so push cannot be
            // changed for an unfollowed type.
            followSubject.subscribe(this::setEnabled).addTo(disposable)
        }
    }


    /**
     * 閾値表示
     */
    private fun ViewManager.layoutThreshold(context: Context) {
        // The section title comes from a string resource and is drawn with the same secondary
        // background as the screen header.
        layoutSectionHeader(context.getString(R.string.follow_setting_stock_price_change_threshold_label))

        var index = 0
        // The index counts each enum value so the last one can be detected. For instance, with
        // three values the indexes are 0, 1 and 2, lastIndex is 2, and only the third row is drawn
        // without a bottom divider.
        PriceAlertThresholdType.values().forEach { priceAlertThresholdType ->
            val isLast = (index++) == PriceAlertThresholdType.values().lastIndex
            // formatThreshold ignores its argument and returns the localized name of the captured
            // value. Every row shares vm.priceAlertThresholdSubject, so the rows behave as one
            // radio group.
            layoutRadioButton(
                    type = priceAlertThresholdType,
                    formatThreshold = {
                        priceAlertThresholdType.getLocalizedName(context)
                    },
                    selectedValue = vm.priceAlertThresholdSubject,
                    showBorder = !isLast
            )
        }
    }

    /**
     * 閾値の選択
     */
    private fun ViewManager.layoutRadioButton(type: PriceAlertThresholdType, formatThreshold: (PriceAlertThresholdType) -> String, selectedValue: BehaviorSubject<RxOptional<PriceAlertThresholdType>>, showBorder: Boolean) {
        // The whole row is one touch target. Its clickable state and alpha are set again below
        // from the follow subject.
        val touchableOpacity = lgTouchableView {
            isClickable = true
            alpha = 1f
            if (showBorder) {
                mergeStyle {
                    border = Border.createBuilder(this@lgTouchableView.context)
                            .withThinWidth()
                            .useLightColor()
                            .bottomEdge()
                            .insetLeft(DimensionUtils.dip(this@lgTouchableView.context, 16))
                            .build()
                }
            }
            // A tap publishes the chosen type into the shared subject, which re-checks the radio
            // buttons, and then asks the presenter to register the threshold.
            setExclusiveOnClick {
                selectedValue.onNext(RxOptional(type))
                presenter.registerPriceAlertThresholdSetting(PriceAlertThresholdSettingParam(type))
            }
            applyStyleClass("bg-default")

            lgRow {
                mergeStyle {
                    marginLeft = DimensionUtils.dip(this@lgRow.context, 16)
                }
                applyStyleClass("pr-md")
                // Each radio button is checked only when the shared subject holds this row's type.
                // Selecting one row therefore unchecks the others, and an empty optional leaves
                // all of them unchecked.
                val observable = selectedValue.map { type == it.value }
                lgRadioButton(observable) {
                    applyStyleClass("self-center")
                    setWidth2(DimensionUtils.dip(context, 20))
                }
                // Picks the label and message resources for the type. A type not listed here gets
                // a radio button but no text.
                when (type) {
                    PriceAlertThresholdType.FEW -> {
                        layoutThresholdMessage(formatThreshold(type),
                                context.getString(R.string.follow_setting_stock_price_change_few_threshold),
                                context.getString(R.string.follow_setting_stock_price_change_few_threshold_message))
                    }
                    PriceAlertThresholdType.NORMAL -> {
                        layoutThresholdMessage(formatThreshold(type),
                                context.getString(R.string.follow_setting_stock_price_change_normal_threshold),
                                context.getString(R.string.follow_setting_stock_price_change_normal_threshold_message))
                    }
                    PriceAlertThresholdType.MANY -> {
                        layoutThresholdMessage(formatThreshold(type),
                                context.getString(R.string.follow_setting_stock_price_change_many_threshold),
                                context.getString(R.string.follow_setting_stock_price_change_many_threshold_message))
                    }
                }
            }
        }

        // While stock price changes are not followed, every threshold row stops accepting taps and
        // is drawn at half opacity. It returns to full opacity and becomes clickable again once
        // following is turned back on.
        vm.stockPriceChangeFollowed.subscribe { isEnabled ->
            touchableOpacity.isClickable = isEnabled
            touchableOpacity.alpha = if (isEnabled) 1f else 0.5f
        }.addTo(disposable)
    }

    /**
     * 閾値の説明表示
     */
    private fun ViewManager.layoutThresholdMessage(threshold: String, label: String, message: String) {
        // Text column next to the radio button, indented 18dp from it, with the title above and
        // the explanation below.
        lgCol {
            applyStyleClass("my-sm")
            mergeStyle {
                marginLeft = DimensionUtils.dip(this@lgCol.context, 18)
            }
            lgLabelXS {
                // Joins the localized type name and the label with one space. For example, name
                // "A" and label "B" give "A B".
                text = "$threshold $label"
                mergeStyle {
                    marginBottom = DimensionUtils.dip(this@lgLabelXS.context, 10)
                }
                resetTextLayout()
            }
            lgLabelXXS {
                text = message
                mergeStyle {
                    colorAttr = R.attr.lg_color_dark_gray
                }
                applyAutoResize(true)
            }
        }
    }

    /**
     * セクションヘッダ表示
     */
    private fun ViewManager.layoutSectionHeader(title: String) {
        // A row-direction header with a bold, dark-gray caption on the secondary background.
        // Padding is applied only at the bottom and sides, so it sits directly under the spacer
        // above.
        lgView {
            mergeStyle {
                flexDirection = YogaFlexDirection.ROW
                paddingHorizontal = DimensionUtils.dip(it, 16)
                backgroundColorAttr = R.attr.lg_color_background_secondary
                paddingBottom = DimensionUtils.dip(it, 12)
            }
            lgLabelXXS {
                text = title
                mergeStyle {
                    applyRule(LabelStyle.fontBold, it)
                    colorAttr = R.attr.lg_color_dark_gray
                }
                applyAutoResize(true)
            }
        }
    }
}
