/*
 * Builds one scrolling screen out of Yoga-laid-out views and sends its two user actions, the
 * toolbar close icon and a single button, to the presenter. createView makes the root frame and
 * calls layoutGuideOpenAccount. That method stacks spacers, labels from string resources, a
 * three-step image flow from layoutMarginTradeFlow, a caption with a two-label row, and last the
 * button footer from layoutChangeMargin. Every view is built inside its own apply block, gets its
 * children added there, and only then is added to its parent, so nesting in the code matches
 * nesting in the view tree. The presenter is the only state kept beyond a call; the check-mark
 * view is held in a local lateinit so a deferred animation can reach it.
 */
package jp.ne.alravel.sasanqua.view.screen.margin

import android.view.Gravity
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp.doOnceOnGlobalLayout as onGlobalLayoutOnce
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.overrideStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addCaptionLabelText

/**
 * The presenter is the only declared field. The views built below call it for close and for
 * openAssetTransferDeposit, and for nothing else.
 */
class MarginOpenAfterUI(private val presenter: MarginOpenAfterPresenter) : LifecycleDisposables(),
    NavigationToolbarListener {

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        // The close icon in the toolbar only calls presenter.close(); this screen adds no
        // other navigation items.
        owner.customizeToolbarForClosableModel(
            toolbar,
            SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE,
            onClose = { presenter.close() }
        )
    }

    /**
     * Returns the root frame after adding it to ui. The whole tree is built inside the apply block
     * first, so when AnkoInternals.addView runs, the frame already holds the scroll view and
     * everything beneath it.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.getFragmentContainer()
        val container = StyledFrameLayout(AnkoInternals.getContext(ui)).apply {
            // Layout is turned on for a view's yoga node before any style is applied to it. Every
            // view built in this file repeats this as its first step.
            yogaNode.setLayoutEnabled(true)
            applyStyle(rule)

            layoutGuideOpenAccount()
        }
        AnkoInternals.addView(ui, container)
        return container
    }

    /**
     * Adds a single scroll view to the receiver, and all content of the screen below the toolbar
     * lives inside it. This includes the button footer: layoutChangeMargin attaches it to the same
     * content node after the guide column, so it scrolls with the content rather than staying
     * fixed.
     */
    private fun ViewManager.layoutGuideOpenAccount() {
        val scrollView = ObservableScrollView(AnkoInternals.getContext(this)).apply {
            yogaNode.setLayoutEnabled(true)
            applyStyle(null)
            yogaNode.setLayoutEnabled(true)
            setFlexBasis()
            // The explicit zero height keeps the content's height from sizing this node directly.
            // With overflow set to SCROLL, content taller than the node is scrolled instead of
            // enlarging it.
            yogaNode.setHeight(0.0f)
            yogaNode.setOverflow(YogaOverflow.SCROLL)

            // content ends up with two children in this order: the guide column, then the footer
            // added by layoutChangeMargin.
            val content = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setLayoutEnabled(true)
                applyStyle(null)

                // guide's children are added in this order: top spacer, thanks label, spacer, flow
                // heading, step flow, ready area, start area. Reordering the addView calls
                // reorders them on screen.
                val guide = LgView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setLayoutEnabled(true)
                    applyStyle(null)

                    setStyleClasses("items-center")

                    val thanksSpace = LgView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(null)

                        // Spacers carry no content, only a top margin. DimensionUtils.dip converts
                        // dp to pixels for the current density, so 41 dp becomes 82 px at density
                        // 2.0 and 123 px at 3.0.
                        mergeStyle { setMarginTop(DimensionUtils.dip(this@apply.context, 41)) }
                    }
                    AnkoInternals.addView(this, thanksSpace)

                    val thanksText = context.getString(R.string.holding_open_after_open_thanks)
                    val thanksRule = combineRules(
                        LabelStyle.getFontNormal(),
                        LabelStyle.getSize5(),
                        LabelStyle.getDefaultText(),
                        null
                    )
                    // applyStyle puts thanksRule in place first, and mergeStyle then adds the
                    // lg_font_size_7 dimension as the font size, converted to pixels by
                    // DimensionUtils.dimen. readyLabel below follows the same order.
                    val thanksLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(thanksRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        text = thanksText
                        mergeStyle { setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7)) }
                    }
                    AnkoInternals.addView(this, thanksLabel)

                    val guideFlowSpace = LgView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(null)

                        mergeStyle { setMarginTop(DimensionUtils.dip(this@apply.context, 39)) }
                    }
                    AnkoInternals.addView(this, guideFlowSpace)

                    val guideFlowText = context.getString(R.string.asset_holding_margin_guideFlow)
                    // Unlike thanksRule, the fourth slot here holds a nested combination carrying
                    // getSize8 instead of null. The minimum-deposit rule below puts getSize7 in
                    // the same slot.
                    val guideFlowRule = combineRules(
                        LabelStyle.getFontNormal(),
                        LabelStyle.getSize5(),
                        LabelStyle.getDefaultText(),
                        combineRules(LabelStyle.getSize8(), null)
                    )
                    val guideFlowLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(guideFlowRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        text = guideFlowText
                        setStyleClasses("font-text-bold mb-sm")
                    }
                    AnkoInternals.addView(this, guideFlowLabel)

                    // Passes guide's own context in, and inside layoutMarginTradeFlow the bare
                    // name context means that parameter. The flow is added to guide between the
                    // flow heading and readyArea, so moving this call moves the flow on screen.
                    layoutMarginTradeFlow(context)

                    val readyArea = LgView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(null)
                        setMarginTop(DimensionUtils.dip(context, 40))

                        val readyText = context.getString(R.string.holding_open_after_holding_ready)
                        val readyRule = combineRules(
                            LabelStyle.getFontNormal(),
                            LabelStyle.getSize5(),
                            LabelStyle.getDefaultText(),
                            null
                        )
                        val readyLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            yogaNode.setLayoutEnabled(true)
                            applyStyle(readyRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            text = readyText

                            setStyleClasses("text-align-center")

                            mergeStyle { setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7)) }
                            // setLines(3) makes the label exactly three lines tall, so readyArea's
                            // height does not depend on the length of the resource string; text
                            // beyond three lines adds no height.
                            setLines(3)
                        }
                        AnkoInternals.addView(this, readyLabel)
                    }
                    AnkoInternals.addView(this, readyArea)

                    // Last child of guide: a caption from holding_open_after_startMarginHow, then
                    // depositRow, spaced from readyArea by the mt-xl class.
                    val startMarginArea = LgView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(null)

                        setStyleClasses("mt-xl items-center")

                        addCaptionLabelText(
                            context.getString(R.string.holding_open_after_startMarginHow)
                        )

                        // Holds two labels in order, the bold minimum-deposit text and then the
                        // needed text with pr-md. Besides its style classes the row gets an extra
                        // 14 dp left margin, which is 42 px at density 3.0.
                        val depositRow = FlexRowView(AnkoInternals.getContext(this)).apply {
                            yogaNode.setLayoutEnabled(true)
                            applyStyle(null)

                            setStyleClasses("mt-2xs mb-sm px-sm items-end")
                            setMarginLeft(DimensionUtils.dip(context, 14))

                            val minimumDepositText =
                                context.getString(R.string.holding_open_after_minimumDeposit)
                            val minimumDepositRule = combineRules(
                                LabelStyle.getFontNormal(),
                                LabelStyle.getSize5(),
                                LabelStyle.getDefaultText(),
                                combineRules(LabelStyle.getSize7(), null)
                            )
                            val minimumDepositLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                yogaNode.setLayoutEnabled(true)
                                applyStyle(minimumDepositRule)
                                isHorizontalScrollBarEnabled = false
                                isVerticalScrollBarEnabled = false
                                text = minimumDepositText

                                setStyleClasses("font-text-bold")
                            }
                            AnkoInternals.addView(this, minimumDepositLabel)

                            val neededText =
                                context.getString(R.string.holding_open_after_startMarginNeeded)
                            val neededRule = combineRules(
                                LabelStyle.getFontNormal(),
                                LabelStyle.getSize5(),
                                LabelStyle.getDefaultText(),
                                combineRules(LabelStyle.getSize8(), null)
                            )
                            val neededLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                yogaNode.setLayoutEnabled(true)
                                applyStyle(neededRule)
                                isHorizontalScrollBarEnabled = false
                                isVerticalScrollBarEnabled = false
                                text = neededText

                                setStyleClasses("pr-md")
                            }
                            AnkoInternals.addView(this, neededLabel)
                        }
                        AnkoInternals.addView(this, depositRow)
                    }
                    AnkoInternals.addView(this, startMarginArea)
                }
                AnkoInternals.addView(this, guide)

                // changeText is read with content's context and passed to layoutChangeMargin as
                // the button label. The footer becomes content's last child, after guide.
                val changeText = context.getString(R.string.holding_open_after_doHoldingChange)
                layoutChangeMargin(changeText)
            }
            AnkoInternals.addView(this, content)
        }
        AnkoInternals.addView(this, scrollView)
    }

    /**
     * Builds the footer as footer, then buttonRow, then button, adding each level to its parent
     * only after its own children are in place. targetBody becomes the button text as given. A tap
     * is the only action wired here, and it goes to presenter.openAssetTransferDeposit.
     */
    private fun ViewManager.layoutChangeMargin(targetBody: String) {
        val footer = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setLayoutEnabled(true)
            applyStyle(null)

            val buttonRow = FlexRowView(AnkoInternals.getContext(this)).apply {
                yogaNode.setLayoutEnabled(true)
                applyStyle(null)

                // The row centers its items on both axes and pads itself. The top padding is 32
                // dp, which is 64 px at density 2.0; the bottom and horizontal padding come from
                // the footer dimension resources.
                mergeStyle {
                    setAlignItems(YogaAlign.CENTER)
                    setJustifyContent(YogaJustify.CENTER)
                    setPaddingTop(DimensionUtils.dip(it, 32))
                    setPaddingBottom(DimensionUtils.dimen(it, R.dimen.footer_padding_vertical))
                    setPaddingHorizontal(DimensionUtils.dimen(it, R.dimen.footer_padding_horizontal))
                }

                val listStyle = ProjectButtonStyle.primaryStyle
                val button = Button(AnkoInternals.getContext(this)).apply {
                    yogaNode.setLayoutEnabled(true)
                    applyStyle(null)

                    // Padding is zeroed before overrideStyle, so the platform Button's default
                    // padding does not stay in place under the combined default, medium-size and
                    // primary button rules.
                    setPadding(0, 0, 0, 0)
                    overrideStyle(
                        combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, listStyle)
                    )
                    // A null transformation method shows targetBody exactly as given. Without it,
                    // a Button can apply an all-caps transformation set by the theme.
                    transformationMethod = null

                    text = targetBody

                    mergeStyle { setGravity(Gravity.CENTER) }

                    // Fixed width of 240 dp, which is 480 px at density 2.0 and 720 px at 3.0,
                    // whatever the length of the text.
                    setWidth2(DimensionUtils.dip(context, 240))

                    setExclusiveOnClick {
                        presenter.openAssetTransferDeposit()
                    }
                }
                AnkoInternals.addView(this, button)
            }
            AnkoInternals.addView(this, buttonRow)
        }
        AnkoInternals.addView(this, footer)
    }

    private fun ViewManager.layoutMarginTradeFlow(context: android.content.Context) {
        val flow = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setLayoutEnabled(true)
            applyStyle(null)

            // Declared at flow level so the callback registered in stepOneColumn can reach the
            // check image. It is assigned while checkFrame is built, which happens before that
            // callback is registered, so the callback never reads it unassigned.
            lateinit var imageViewContainer: ImageViewWrapper

            setStyleClasses("mt-sm")

            val flowRow = FlexRowView(AnkoInternals.getContext(this)).apply {
                yogaNode.setLayoutEnabled(true)
                applyStyle(null)

                setStyleClasses("items-start")

                // Step one, both arrows and step two all get a left margin of 0, while step three
                // gets 14 dp. That is the only horizontal offset among the five columns.
                val stepOneColumn = LgView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setLayoutEnabled(true)
                    applyStyle(null)

                    setMarginLeft(0)
                    setStyleClasses("items-center")

                    // FIT_CENTER scales the drawable to fit inside the 54 by 45 dp box and keeps
                    // its aspect ratio. A drawable with a different ratio leaves empty bands
                    // instead of being cut.
                    val stepOneImage = ImageViewWrapper(
                        AnkoInternals.getContext(this),
                        ImageViewModel(),
                        ImageView.ScaleType.FIT_CENTER
                    ).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(null)

                        mergeStyle {
                            setWidth(DimensionUtils.dip(it, 54))
                            setHeight(DimensionUtils.dip(it, 45))
                        }

                        vm.imageResource.onNextOptional(
                            context.getResIdFromTheme(R.attr.lg_step1)
                        )
                    }
                    AnkoInternals.addView(this, stepOneImage)

                    val stepOneText = context.getString(R.string.holding_open_after_guideFlowStep1)
                    val stepOneRule = combineRules(
                        LabelStyle.getFontNormal(),
                        LabelStyle.getSize5(),
                        LabelStyle.getDefaultText(),
                        null
                    )
                    val stepOneLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(stepOneRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        text = stepOneText
                        setStyleClasses("text-2xs")
                        // Flex grow 1 lets the label take any spare space left along the column's
                        // main axis after the image. The step-two and step-three labels do the
                        // same.
                        mergeStyle { setFlexGrow(1.0f) }
                    }
                    AnkoInternals.addView(this, stepOneLabel)

                    // A fixed 24 by 24 dp frame placed under the step-one label. The check image
                    // inside uses CENTER_CROP, which scales the drawable to cover the whole frame
                    // and crops whatever overflows.
                    val checkFrame = LgView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(null)

                        setStyleClasses("mt-2xs")

                        mergeStyle {
                            setWidth(DimensionUtils.dip(this@apply.context, 24))
                            setHeight(DimensionUtils.dip(this@apply.context, 24))
                        }

                        val checkImage = ImageViewWrapper(
                            AnkoInternals.getContext(this),
                            ImageViewModel(),
                            ImageView.ScaleType.CENTER_CROP
                        ).apply {
                            yogaNode.setLayoutEnabled(true)
                            applyStyle(null)

                            vm.imageResource.onNextOptional(
                                context.getResIdFromTheme(R.attr.lg_check)
                            )
                        }
                        AnkoInternals.addView(this, checkImage)
                        // The lateinit above depends on this assignment. Without it, the layout
                        // callback would throw UninitializedPropertyAccessException when it reads
                        // the property.
                        imageViewContainer = checkImage
                    }
                    AnkoInternals.addView(this, checkFrame)

                    // Animate the check mark once the first step has been laid out
                    onGlobalLayoutOnce {
                        // Duration and start offset are in milliseconds: the animation waits 400
                        // ms after it starts, then runs for 700 ms, so it ends about 1100 ms after
                        // startAnimation. The callback is registered with stepOneColumn as
                        // receiver.
                        val anim = ViewScaleAnimation(imageViewContainer).apply {
                            duration = 700L
                            startOffset = 400L
                        }
                        imageViewContainer.startAnimation(anim)
                    }
                }
                AnkoInternals.addView(this, stepOneColumn)

                val firstArrowColumn = LgView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setLayoutEnabled(true)
                    applyStyle(null)

                    setMarginLeft(0)
                    // Arrow columns get a fixed 40 dp height, 80 px at density 2.0, instead of
                    // sizing to their content. Both arrows use the lg_step theme attribute.
                    setHeight2(DimensionUtils.dip(this.context, 40))

                    setStyleClasses("justify-center items-center")

                    val arrowImage = ImageViewWrapper(
                        AnkoInternals.getContext(this),
                        ImageViewModel(),
                        ImageView.ScaleType.FIT_CENTER
                    ).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(null)

                        mergeStyle {
                            setWidth(DimensionUtils.dip(it, 26))
                            setHeight(DimensionUtils.dip(it, 26))
                        }

                        vm.imageResource.onNextOptional(
                            context.getResIdFromTheme(R.attr.lg_step)
                        )
                    }
                    AnkoInternals.addView(this, arrowImage)
                }
                AnkoInternals.addView(this, firstArrowColumn)

                val stepTwoColumn = LgView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setLayoutEnabled(true)
                    applyStyle(null)

                    setMarginLeft(0)
                    setStyleClasses("items-center")

                    val stepTwoImage = ImageViewWrapper(
                        AnkoInternals.getContext(this),
                        ImageViewModel(),
                        ImageView.ScaleType.FIT_CENTER
                    ).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(null)

                        mergeStyle {
                            setWidth(DimensionUtils.dip(it, 54))
                            setHeight(DimensionUtils.dip(it, 45))
                        }

                        vm.imageResource.onNextOptional(
                            context.getResIdFromTheme(R.attr.lg_step2)
                        )
                    }
                    AnkoInternals.addView(this, stepTwoImage)

                    val stepTwoText = context.getString(R.string.holding_open_after_guideFlowStep2)
                    val stepTwoRule = combineRules(
                        LabelStyle.getFontNormal(),
                        LabelStyle.getSize5(),
                        LabelStyle.getDefaultText(),
                        null
                    )
                    val stepTwoLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(stepTwoRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        text = stepTwoText
                        setStyleClasses("text-2xs")
                        mergeStyle { setFlexGrow(1.0f) }
                    }
                    AnkoInternals.addView(this, stepTwoLabel)
                }
                AnkoInternals.addView(this, stepTwoColumn)

                val secondArrowColumn = LgView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setLayoutEnabled(true)
                    applyStyle(null)

                    setMarginLeft(0)
                    setHeight2(DimensionUtils.dip(this.context, 40))

                    setStyleClasses("justify-center items-center")

                    val arrowImage = ImageViewWrapper(
                        AnkoInternals.getContext(this),
                        ImageViewModel(),
                        ImageView.ScaleType.FIT_CENTER
                    ).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(null)

                        mergeStyle {
                            // The second arrow is 28 dp wide, 2 dp wider than the first arrow's
                            // 26, and has the same 26 dp height.
                            setWidth(DimensionUtils.dip(it, 28))
                            setHeight(DimensionUtils.dip(it, 26))
                        }

                        vm.imageResource.onNextOptional(
                            context.getResIdFromTheme(R.attr.lg_step)
                        )
                    }
                    AnkoInternals.addView(this, arrowImage)
                }
                AnkoInternals.addView(this, secondArrowColumn)

                val stepThreeColumn = LgView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setLayoutEnabled(true)
                    applyStyle(null)

                    // Step three alone is offset, by 14 dp or 42 px at density 3.0. This is the
                    // same value the deposit row uses for its left margin.
                    setMarginLeft(DimensionUtils.dip(this.context, 14))
                    setStyleClasses("items-center")

                    val stepThreeImage = ImageViewWrapper(
                        AnkoInternals.getContext(this),
                        ImageViewModel(),
                        ImageView.ScaleType.FIT_CENTER
                    ).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(null)

                        mergeStyle {
                            setWidth(DimensionUtils.dip(it, 54))
                            setHeight(DimensionUtils.dip(it, 45))
                        }

                        vm.imageResource.onNextOptional(
                            context.getResIdFromTheme(R.attr.lg_step3)
                        )
                    }
                    AnkoInternals.addView(this, stepThreeImage)

                    val stepThreeText = context.getString(R.string.holding_open_after_guideFlowStep3)
                    val stepThreeRule = combineRules(
                        LabelStyle.getFontNormal(),
                        LabelStyle.getSize5(),
                        LabelStyle.getDefaultText(),
                        null
                    )
                    val stepThreeLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setLayoutEnabled(true)
                        applyStyle(stepThreeRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        text = stepThreeText
                        setStyleClasses("text-2xs")
                        mergeStyle { setFlexGrow(1.0f) }
                    }
                    AnkoInternals.addView(this, stepThreeLabel)
                }
                AnkoInternals.addView(this, stepThreeColumn)
            }
            AnkoInternals.addView(this, flowRow)
        }
        AnkoInternals.addView(this, flow)
    }

}
