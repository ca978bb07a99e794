/*
 * Builds the margin holding screen as a tree of views created in code and laid out by a flex
 * (Yoga) engine, and returns the root after attaching it to the given context. createView picks
 * exactly one body from vm's state: a centered message when vm.isCompact() is false, a
 * pull-to-refresh list when the guidance is not dismissed or the stored holding-list flag is on,
 * and otherwise a scrolling guide ending in a button. A loading view is added after whichever body
 * was chosen. Each private layout function builds one subtree and appends it to the parent it is
 * given, so the order of calls decides the order of children. Pulls and taps are handed to
 * presenter, and Rx subscriptions are added to containers inherited from LifecycleDisposables, so
 * they live only as long as those containers do.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import android.content.Context
import android.view.Gravity
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import kc.LgView as FlexLayout
import kc.ViewStyler as FlexNodes
import kc.StyledFrameLayout
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.MessageUtils
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.iconList
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingAdapter
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.extensions.resolveResourceId
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRules
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.list.BindingListView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals

/**
 * 信用建玉一覧UI表示クラス
 */
class MarginHoldingUI(
        private val vm: MarginHoldingViewModel,
        private val presenter: MarginHoldingPresenter,
        private val deviceWidth: Int
) : LifecycleDisposables() {
    // ==============================================
    // Override functions
    // ==============================================

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        // Builds the root frame, adds it to ui and returns that same instance, so the caller gets
        // the view that is already attached.
        val rule = ViewStyle.base
        val layout = StyledFrameLayout(ViewInternals.getContext(ui)).apply {
            // Each view built directly in this file first has its flex node set to auto size and
            // then gets a style. The same two steps open every builder below.
            FlexNodes.nodeOf(this).setAutoSize(true)
            applyStyle(rule)
            applyClasses("flex-grow")

            // The order of checks matters. When vm.isCompact() is false, only the message is shown
            // and the other two flags are never read. Otherwise the list wins if the guidance is
            // not dismissed or the holding-list flag is on. For example, with the guidance
            // dismissed and the flag off, the account guide is shown instead.
            if (vm.isCompact().not()) {
                layoutUnauthorizedView(this, context)
            } else if (vm.isGuidanceDismissed().not() || vm.applicationPropertyRepository.holdingListVisible.get()) {
                // The refresh spinner's colors come from theme attributes. IntArray gets one entry
                // per attribute (here one), each resolved against this context.
                val colorAttrs = listOf(LagunaR.attr.lg_color_default)
                val swipeRefresh = SwipeRefreshLayout(ViewInternals.getContext(this)).apply {
                    FlexNodes.nodeOf(this).setAutoSize(true)
                    applyStyle(null)
                    // Any children the swipe layout already holds at this point are left out of
                    // the flex tree, so only the list added below takes part in flex layout.
                    childrenSequence().forEach { FlexNodes.nodeOf(it).setIncluded(false) }
                    // Pull-to-refresh is wired up here. A pull hands this swipe layout to
                    // presenter.reloadAsync.
                    setColorSchemeColors(*IntArray(colorAttrs.size) { context.resolveColor(colorAttrs[it]) })
                    setFlexGrow2()
                    onRefreshWithTask { presenter.reloadAsync(this) }
                    // The list is built inside the swipe layout, so pulling on the list triggers
                    // the refresh above.
                    layoutMarginHoldingList(this, context)
                }
                ViewInternals.addView(this, swipeRefresh)
            } else {
                // 口座開設・取引案内
                layoutGuideOpenAccount(this)
            }

            // This runs in all three branches and always comes after the body, so the loading view
            // is the root's last child.
            layoutLoadingView(this, ui)
        }
        ViewInternals.addView(ui, layout)
        return layout
    }


    // ==============================================
    // Private functions
    // ==============================================

    private fun layoutUnauthorizedView(parent: ViewManager, context: Context) {
        // Shows the M0041 message in a column that grows to fill the root and centers its items.
        // It is used only in the branch where vm.isCompact() is false.
        val column = FlexLayout(ViewInternals.getContext(parent)).apply {
            FlexNodes.nodeOf(this).setAutoSize(true)
            applyStyle(null)
            applyClasses("flex-grow items-center")

            val message = MessageUtils.formatMessage(context, R.string.M0041)
            val labelRule = combineRules(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
            val label = AppCompatTextView(ViewInternals.getContext(this)).apply {
                FlexNodes.nodeOf(this).setAutoSize(true)
                applyStyle(labelRule)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                text = message
                applyClasses("text-xs text-align-center")
                mergeStyle {
                    // 18 is converted from dp to pixels for this context before it becomes the
                    // left padding. This is the only padding set on the label, so the text sits
                    // off center by that amount.
                    paddingLeft = DimensionUtils.dp(this@apply.context, 18)
                }
            }
            ViewInternals.addView(this, label)
        }
        ViewInternals.addView(parent, column)
    }

    private fun layoutMarginHoldingList(parent: ViewManager, context: Context) {
        // Rows come from vm.holdingDataCells through this adapter. The list view itself only binds
        // what the adapter provides.
        val adapter = MarginHoldingAdapter(vm.holdingDataCells, context)

        val listView = BindingListView<MarginHoldingDataCellModel>(ViewInternals.getContext(parent)).apply {
            FlexNodes.nodeOf(this).setAutoSize(true)
            applyStyle(null)
            setAdapter(adapter)
            // A flex height of 0 together with the flex grow below makes the list take the height
            // the parent leaves over, rather than the height of its content.
            FlexNodes.nodeOf(this).setHeight(0f)
            mergeStyle {
                backgroundColor = this@apply.context.resolveColor(LagunaR.attr.lg_color_background)
            }
            mergeStyle {
                backgroundColor = null
            }
            applyClasses("bg-secondary")
            setFlexGrow2()
            // The screen view model is named through this@MarginHoldingUI because the list has its
            // own members in scope. The list is shown or hidden in the flex layout as
            // enabledSubject (margin account open) emits, and the subscription is kept in disposable.
            this@MarginHoldingUI.vm.enabledSubject.subscribe(yogaVisibility()).addTo(disposable)
            // A fixed resource id lets other code find this list by id.
            id = R.id.lg_scrollable_asset_holding_list_view
        }
        ViewInternals.addView(parent, listView)
    }

    /**
     * The type parameter only lets any UiContext be passed in. The ui is used for nothing but
     * reading the flag.
     */
    private fun <T> layoutLoadingView(parent: ViewManager, ui: UiContext<out T>) {
        // The view is built with its own LoadingViewUI, and whether it shows depends on what
        // reaches loadingVisible.
        val loadingView = LoadingView(ViewInternals.getContext(parent), LoadingViewUI()).apply {
            FlexNodes.nodeOf(this).setAutoSize(true)
            applyStyle(null)
            // getBooleanFlag may return null. Then nothing is subscribed and loadingVisible is never
            // fed from the screen's visibility.
            ui.getBooleanFlag(null)?.subscribe(loadingVisible::onNext)?.addTo(this@MarginHoldingUI.disposables)
        }
        ViewInternals.addView(parent, loadingView)
    }

    private fun layoutGuideOpenAccount(parent: ViewManager) {
        // Flex grow with a height of 0 lets the scroll view fill the remaining space, and SCROLL
        // overflow lets the content column run past that height and scroll.
        val scrollView = ObservableScrollView(ViewInternals.getContext(parent)).apply {
            FlexNodes.nodeOf(this).setAutoSize(true)
            applyStyle(null)
            FlexNodes.nodeOf(this).setAutoSize(true)
            setFlexGrow2()
            FlexNodes.nodeOf(this).setHeight(0f)
            FlexNodes.nodeOf(this).setOverflow(YogaOverflow.SCROLL)

            // Children are appended in this order: the guide block, then the trade flow image and
            // step labels, then the open-account button.
            val content = FlexLayout(ViewInternals.getContext(this)).apply {
                FlexNodes.nodeOf(this).setAutoSize(true)
                applyStyle(null)

                // 詳細・メッセージ
                val guide = FlexLayout(ViewInternals.getContext(this)).apply {
                    FlexNodes.nodeOf(this).setAutoSize(true)
                    applyStyle(null)
                    applyClasses("items-center")

                    /** 口座開設案内 */
                    val startText = context.getString(R.string.asset_holding_margin_guideStart)
                    // Each label combines font, text color and text size rules. The fourth
                    // argument carries extra rules, which is null here and a multiline rule for
                    // the longer texts further down.
                    val startRule = combineRules(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
                    val startLabel = AppCompatTextView(ViewInternals.getContext(this)).apply {
                        FlexNodes.nodeOf(this).setAutoSize(true)
                        applyStyle(startRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        text = startText
                        applyClasses("text-md font-text-bold my-xl")
                    }
                    ViewInternals.addView(this, startLabel)

                    // This row holds three labels. The outer two use smaller text and a 5dp top
                    // margin, which moves them down relative to the larger middle label.
                    val assetRow = FlexRowView(ViewInternals.getContext(this)).apply {
                        FlexNodes.nodeOf(this).setAutoSize(true)
                        applyStyle(null)

                        val frontText = context.getString(R.string.asset_holding_margin_guideAssetFront)
                        val frontRule = combineRules(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
                        val frontLabel = AppCompatTextView(ViewInternals.getContext(this)).apply {
                            FlexNodes.nodeOf(this).setAutoSize(true)
                            applyStyle(frontRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            text = frontText
                            applyClasses("text-xs text-primary font-text-bold")
                            setMarginTop(DimensionUtils.dp(context, 5))
                        }
                        ViewInternals.addView(this, frontLabel)

                        val thirdText = context.getString(R.string.asset_holding_margin_guideAssetThird)
                        val thirdRule = combineRules(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
                        val thirdLabel = AppCompatTextView(ViewInternals.getContext(this)).apply {
                            FlexNodes.nodeOf(this).setAutoSize(true)
                            applyStyle(thirdRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            text = thirdText
                            applyClasses("text-md text-primary font-text-bold")
                        }
                        ViewInternals.addView(this, thirdLabel)

                        val endText = context.getString(R.string.asset_holding_margin_guideAssetEnd)
                        val endRule = combineRules(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
                        val endLabel = AppCompatTextView(ViewInternals.getContext(this)).apply {
                            FlexNodes.nodeOf(this).setAutoSize(true)
                            applyStyle(endRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            text = endText
                            applyClasses("text-xs text-primary font-text-bold")
                            setMarginTop(DimensionUtils.dp(context, 5))
                        }
                        ViewInternals.addView(this, endLabel)
                    }
                    ViewInternals.addView(this, assetRow)

                    /** 取引案内ガイド */
                    val guideImage = ImageViewWrapper(ViewInternals.getContext(this), ImageViewModel(), ImageView.ScaleType.FIT_CENTER).apply {
                        FlexNodes.nodeOf(this).setAutoSize(true)
                        applyStyle(null)
                        mergeStyle {
                            // The image box is a fixed 200 by 100 dp. FIT_CENTER scales the
                            // drawable to fit inside it without cropping.
                            width = DimensionUtils.dp(it, 200)
                            height = DimensionUtils.dp(it, 100)
                        }
                        // Here this.vm is the image wrapper's own model, created by
                        // ImageViewModel() above, not the screen's vm. The picture comes from the
                        // lg_margin_credit theme attribute.
                        this.vm.imageResource.onNextOptional(context.resolveResourceId(R.attr.lg_margin_credit))
                    }
                    ViewInternals.addView(this, guideImage)

                    /** 制度信用のみ確認メッセージ */
                    val provisoText = context.getString(R.string.asset_holding_margin_guideProviso)
                    // The proviso and flow texts add a multiline rule as the extra argument,
                    // unlike the single-purpose labels above.
                    val provisoExtraRule = combineRules(LabelStyle.multiline, null)
                    val provisoRule = combineRules(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, provisoExtraRule)
                    val provisoLabel = AppCompatTextView(ViewInternals.getContext(this)).apply {
                        FlexNodes.nodeOf(this).setAutoSize(true)
                        applyStyle(provisoRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        text = provisoText
                        applyClasses("text-dark-gray mx-md")
                        applyAutoResize(true)
                    }
                    ViewInternals.addView(this, provisoLabel)

                    /** リンク */
                    val linkRow = FlexRowView(ViewInternals.getContext(this)).apply {
                        FlexNodes.nodeOf(this).setAutoSize(true)
                        applyStyle(null)
                        // The row centers its contents on both axes and adds medium top and large
                        // bottom margins around the link.
                        applyClasses("justify-center items-center mt-md mb-lg")
                        // The link's text and icon take colors from two different theme
                        // attributes, and the icon is sized at 24dp. The trailing lambda is the
                        // action passed to iconList.
                        iconList(R.string.asset_holding_margin_guideDetail, "SS_LINK",
                                labelStyle = styleOf {
                                    color = R.attr.lg_color_primary
                                },
                                iconStyle = styleOf {
                                    color = R.attr.lg_color_primary_text
                                    fontSize = DimensionUtils.dp(this@apply.context, 24)
                                }) {
                            // 信用取引とは（制度）
                            presenter.openAboutMargin()
                        }
                    }
                    ViewInternals.addView(this, linkRow)

                    /** 取引フロー */
                    val flowText = context.getString(R.string.asset_holding_margin_guideFlow)
                    val flowExtraRule = combineRules(LabelStyle.multiline, null)
                    val flowRule = combineRules(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, flowExtraRule)
                    val flowLabel = AppCompatTextView(ViewInternals.getContext(this)).apply {
                        FlexNodes.nodeOf(this).setAutoSize(true)
                        applyStyle(flowRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        text = flowText
                        applyClasses("font-text-bold mb-sm")
                    }
                    ViewInternals.addView(this, flowLabel)
                }
                ViewInternals.addView(this, guide)

                // These two calls come after the guide block because each one appends to content.
                // M0015 is formatted here and becomes the button text.
                layoutMarginTradeFlow(this, context)
                layoutGuideOpenMarginAccount(this, MessageUtils.formatMessage(context, R.string.M0015))
            }
            ViewInternals.addView(this, content)
        }
        ViewInternals.addView(parent, scrollView)
    }

    /**
     * Builds a full-width footer with a single button whose text is the given title.
     */
    private fun layoutGuideOpenMarginAccount(parent: ViewManager, title: String) {
        val column = FlexLayout(ViewInternals.getContext(parent)).apply {
            FlexNodes.nodeOf(this).setAutoSize(true)
            applyStyle(null)
            // The column width is set to deviceWidth, so the footer spans that width no matter how
            // wide the scroll content is.
            setWidth2(deviceWidth)

            /** 信用口座を開設する */
            val row = FlexRowView(ViewInternals.getContext(this)).apply {
                FlexNodes.nodeOf(this).setAutoSize(true)
                applyStyle(null)
                mergeStyle {
                    alignItems = YogaAlign.CENTER
                    paddingTop = DimensionUtils.dp(it, 24)
                    // Top padding is a fixed 24dp, while bottom and horizontal padding come from
                    // the shared footer dimension resources.
                    paddingBottom = DimensionUtils.dimenRes(it, R.dimen.footer_padding_vertical)
                    paddingHorizontal = DimensionUtils.dimenRes(it, R.dimen.footer_padding_horizontal)
                }

                val buttonRule = ProjectButtonStyle.primaryStyle
                val button = Button(ViewInternals.getContext(this)).apply {
                    FlexNodes.nodeOf(this).setAutoSize(true)
                    applyStyle(null)
                    // Padding is cleared before the button rules are applied, so the platform
                    // button's default padding does not stay on top of the style.
                    setPadding(0, 0, 0, 0)
                    applyStyleRules(combineRules(ButtonStyle.base, ButtonStyle.normal, buttonRule))
                    // A null transformation method stops the platform button from showing its text
                    // in capitals, so the title appears exactly as formatted.
                    transformationMethod = null
                    text = title
                    mergeStyle {
                        gravity = Gravity.CENTER
                        // Flex grow 1 stretches the button across the row, between the horizontal
                        // footer padding.
                        flexGrow = 1f
                    }
                    // A tap opens the margin account flow through presenter.
                    setExclusiveOnClick {
                        presenter.openMarginAccount()
                    }
                }
                ViewInternals.addView(this, button)
            }
            ViewInternals.addView(this, row)
        }
        ViewInternals.addView(parent, column)
    }

    /**
     * Appends two siblings to parent, not one wrapper: first the flow image column, then the row
     * of step labels below it.
     */
    private fun layoutMarginTradeFlow(parent: ViewManager, context: Context) {
        /** 取引フロー画像 */
        val imageColumn = FlexLayout(ViewInternals.getContext(parent)).apply {
            FlexNodes.nodeOf(this).setAutoSize(true)
            applyStyle(null)
            applyClasses("items-center")

            val flowImage = ImageViewWrapper(ViewInternals.getContext(this), ImageViewModel(), ImageView.ScaleType.FIT_CENTER).apply {
                FlexNodes.nodeOf(this).setAutoSize(true)
                applyStyle(null)
                mergeStyle {
                    // The image box is a fixed 280 by 60 dp, and the image scales to fit inside
                    // it.
                    width = DimensionUtils.dp(it, 280)
                    height = DimensionUtils.dp(it, 60)
                }
                // As in the guide image, this.vm is the wrapper's own model. The picture comes
                // from the lg_margin_flow theme attribute.
                this.vm.imageResource.onNextOptional(context.resolveResourceId(R.attr.lg_margin_flow))
            }
            ViewInternals.addView(this, flowImage)
        }
        ViewInternals.addView(parent, imageColumn)

        /** 取引フローテキスト */
        val textColumn = FlexLayout(ViewInternals.getContext(parent)).apply {
            FlexNodes.nodeOf(this).setAutoSize(true)
            applyStyle(null)
            // Only a 10dp right margin is set here, so the step row is shifted slightly left
            // relative to the centered image above it.
            setMarginRight(DimensionUtils.dp(this.context, 10))

            val stepRow = FlexRowView(ViewInternals.getContext(this)).apply {
                FlexNodes.nodeOf(this).setAutoSize(true)
                applyStyle(null)
                applyClasses("items-center justify-center")

                /** 信用取引開始 */
                val step1Text = context.getString(R.string.asset_holding_margin_guideFlowStep1)
                val step1Rule = combineRules(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
                val step1Label = AppCompatTextView(ViewInternals.getContext(this)).apply {
                    FlexNodes.nodeOf(this).setAutoSize(true)
                    applyStyle(step1Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = step1Text
                    applyClasses("text-2xs text-align-center")
                    // Steps 1 and 2 reserve exactly two lines each, so their heights match even if
                    // one text is shorter. Step 3 has no fixed line count.
                    setLines(2)
                }
                ViewInternals.addView(this, step1Label)

                val step2Text = context.getString(R.string.asset_holding_margin_guideFlowStep2)
                val step2Rule = combineRules(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
                val step2Label = AppCompatTextView(ViewInternals.getContext(this)).apply {
                    FlexNodes.nodeOf(this).setAutoSize(true)
                    applyStyle(step2Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = step2Text
                    applyClasses("text-2xs text-align-center")
                    // The 54dp and 56dp margins are the only spacing between the three steps. They
                    // are fixed values and are not computed from the image width.
                    setMarginLeft(DimensionUtils.dp(this.context, 54))
                    setMarginRight(DimensionUtils.dp(this.context, 56))
                    setLines(2)
                }
                ViewInternals.addView(this, step2Label)

                val step3Text = context.getString(R.string.asset_holding_margin_guideFlowStep3)
                val step3Rule = combineRules(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
                val step3Label = AppCompatTextView(ViewInternals.getContext(this)).apply {
                    FlexNodes.nodeOf(this).setAutoSize(true)
                    applyStyle(step3Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = step3Text
                    applyClasses("text-2xs text-align-center")
                }
                ViewInternals.addView(this, step3Label)
            }
            ViewInternals.addView(this, stepRow)
        }
        ViewInternals.addView(parent, textColumn)
    }


}
