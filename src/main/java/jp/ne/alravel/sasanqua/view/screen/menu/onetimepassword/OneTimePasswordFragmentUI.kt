/*
 * Builds the one-time password screen's view tree in code, using Anko-style builders and a Yoga
 * flex layout. createView adds two sibling containers to one root frame. One is a registration
 * prompt, shown when vm.oneTimePasswordInfoList is empty. The other is a scrolling list of codes,
 * shown when the list is not empty. Both visibility toggles are Rx subscriptions kept in the
 * inherited `disposable`. The list is built from vm.cellModels, and every button, link and cell
 * hands its click to the presenter. customizeNavigationItem sets up the toolbar and adds an edit
 * action only when the list has entries.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword

import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.google.android.material.snackbar.Snackbar
import com.mikepenz.iconics.Iconics
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarAddingText
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleTheme as LagunaTheme
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.setStyleRules
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgCaption
import simplex.laguna.ui.views.lgDynamicLayout
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

/**
 * Holds the view model that supplies the data and the presenter that handles every navigation and
 * copy action. LifecycleDisposables provides the `disposable` container that both visibility
 * subscriptions below are added to.
 */
class OneTimePasswordFragmentUI(private val vm: OneTimePasswordViewModel, private val presenter: OneTimePasswordPresenter) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Builds the root frame, then adds the registration container before the list container, so
     * they are the frame's first and second children. Both are always created. Only their
     * visibility changes when the list changes.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val frameLayout = StyledFrameLayout(ViewBuilder.getContext(ui)).applyDefaults(rule)
        frameLayout.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background
        }
        registerLayout(frameLayout)
        oneTimePasswordLayout(frameLayout)
        // The frame is attached to the Anko context and also returned, because the framework
        // expects the root view back.
        ViewBuilder.addView(ui, frameLayout)
        return frameLayout
    }

    /**
     * Enables the yoga node of the view and applies the given style rule.
     */
    private fun <T : View> T.applyDefaults(rule: StyleRule?): T {
        // Every view in this file goes through this helper. Most pass null here and get their look
        // afterwards from setStyleClasses or mergeStyle. The helper returns the receiver so it can
        // be chained onto the constructor.
        yogaNode.setYogaEnabled(true)
        setStyleRule(rule)
        return this
    }

    /**
     * Creates a label with the default label style; the caller adds it to the parent.
     */
    private fun createLabel(parent: ViewManager): AppCompatTextView {
        val rule = combineRules(LabelStyle.base, LabelStyle.regular, LabelStyle.standard, null)
        val label = AppCompatTextView(ViewBuilder.getContext(parent)).applyDefaults(rule)
        // Scrollbars are turned off on every label this helper makes, including the icon labels
        // and the code labels.
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        return label
    }

    /**
     *  add register layout
     */
    private fun registerLayout(manager: ViewManager) {
        val container = LgView(ViewBuilder.getContext(manager)).applyDefaults(null)

        vm.oneTimePasswordInfoList.map { it.isEmpty() }.subscribe(container.yogaVisibility()).addTo(disposable)

        container.setStyleClasses("items-center mt-xl flex-grow")

        /**
         *  add caption labels
         */
        container.lgCaption(R.string.M0064)
        container.lgCaption(R.string.M0065)
        container.lgCaption(R.string.M0066)

        /**
         *  add register button
         */
        val buttonRule = ProjectButtonStyle.footerButtonPrimary
        // The button is created with no rule and then gets the combined base, regular and
        // footer-primary button rules.
        val button = Button(ViewBuilder.getContext(container)).applyDefaults(null)
        button.setPadding(0, 0, 0, 0)
        button.setStyleRules(combineRules(ButtonStyle.base, ButtonStyle.regular, buttonRule))
        // Removing the transformation method stops the platform's default button text transform,
        // so the text shows exactly as built.
        button.transformationMethod = null
        // Iconics replaces the `{SS_QR}` token with its icon glyph. The string M0061 follows after
        // a space.
        button.text = Iconics.IconicsBuilder().ctx(button.context)
            .on("{SS_QR} " + button.context.getString(R.string.M0061)).build()
        button.setStyleClasses("mt-xl mb-xl self-stretch mx-md")
        button.setExclusiveOnClick {
            presenter.openQrScreen()
        }
        ViewBuilder.addView(container, button)

        /**
         *  add code link
         */
        val codeLink = MaskedRippleFrameLayout(ViewBuilder.getContext(container)).applyDefaults(null)
        // A row holding the asterisk marks and the link text. A tap anywhere in the row opens the
        // code entry screen through the presenter.
        codeLink.setStyleClasses("flex-row")

        val marks = createLabel(codeLink)
        marks.text = "＊＊＊"
        marks.setStyleClasses("font-text-bold text-primary text-xs mr-2xs")
        ViewBuilder.addView(codeLink, marks)

        val codeLinkLabel = createLabel(codeLink)
        codeLinkLabel.setText(R.string.M0067)
        codeLinkLabel.setStyleClasses("text-primary text-xs")
        ViewBuilder.addView(codeLink, codeLinkLabel)

        codeLink.setExclusiveOnClick {
            presenter.openCodeScreen()
        }
        ViewBuilder.addView(container, codeLink)

        // With flex-grow and a zero flex basis, this spacer takes all the space left over, which
        // pushes the footer card to the bottom of the container.
        val spacer = LgView(ViewBuilder.getContext(container)).applyDefaults(null)
        spacer.setStyleClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(container, spacer)

        /**
         *  add register footer card layout
         */
        registerFooterCardLayout(container)

        ViewBuilder.addView(manager, container)
    }

    /**
     * add register footer card layout.
     */
    private fun registerFooterCardLayout(manager: ViewManager) {
        // The card has a fixed height of 166dp and 16dp rounded corners. alignSelf STRETCH makes
        // it fill the container's width, inside the m-md margin.
        val card = LgView(ViewBuilder.getContext(manager)).applyDefaults(null)
        card.setStyleClasses("justify-center items-center m-md")
        card.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background
            cornerRadius = it.dip(16).toFloat()
            border = LagunaTheme.of(it).border.normal
            alignSelf = YogaAlign.STRETCH
            height = it.dip(166)
        }

        val titleLabel = createLabel(card)
        titleLabel.setText(R.string.M0068)
        titleLabel.setStyleClasses("text-xs font-text-bold")
        ViewBuilder.addView(card, titleLabel)

        val firstLineLabel = createLabel(card)
        firstLineLabel.setText(R.string.M0054)
        firstLineLabel.setStyleClasses("text-xs mt-xs")
        ViewBuilder.addView(card, firstLineLabel)

        val secondLineLabel = createLabel(card)
        secondLineLabel.setText(R.string.M0055)
        secondLineLabel.setStyleClasses("text-xs mb-md")
        ViewBuilder.addView(card, secondLineLabel)

        // The help link is a row with the M0056 text and then a link icon. A tap opens help
        // through the presenter.
        val helpLink = MaskedRippleFrameLayout(ViewBuilder.getContext(card)).applyDefaults(null)
        helpLink.setStyleClasses("flex-row")

        val helpLabel = createLabel(helpLink)
        helpLabel.setText(R.string.M0056)
        helpLabel.setStyleClasses("text-2xs text-primary")
        ViewBuilder.addView(helpLink, helpLabel)

        val linkIcon = createLabel(helpLink)
        linkIcon.setStyleClasses("text-primary")
        ViewBuilder.addView(helpLink, linkIcon)
        linkIcon.setIconicsText("{SS_LINK}")

        helpLink.setExclusiveOnClick {
            presenter.openHelp()
        }
        ViewBuilder.addView(card, helpLink)

        ViewBuilder.addView(manager, card)
    }

    /**
     *  add OneTimePassword layout
     */
    private fun oneTimePasswordLayout(manager: ViewManager) {
        val container = LgView(ViewBuilder.getContext(manager)).applyDefaults(null)

        // Visible only when at least one entry exists, the opposite of the registration container.
        vm.oneTimePasswordInfoList.map { it.isNotEmpty() }.subscribe(container.yogaVisibility()).addTo(disposable)

        container.setFlexGrow2()
        container.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_gray
        }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(container)).applyDefaults(null)
        scrollView.yogaNode.setYogaEnabled(true)
        scrollView.setFlexGrow2()
        // Together with flex-grow, a zero base height makes the scroll view's size come from the
        // space left in the container, not from its content. SCROLL overflow then lets a long cell
        // list extend past that height inside the scroll view.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        val content = LgView(ViewBuilder.getContext(scrollView)).applyDefaults(null)
        content.setStyleClasses("pb-2xl")

        val cellList = LgView(ViewBuilder.getContext(content)).applyDefaults(null)
        cellList.setStyleClasses("bg-default my-xl")
        // The builder lambda gets the current cell list and adds one cell per element to the
        // receiver `this`. Only the last element is built with withBorder false. For example, with
        // three cells, indices 0 and 1 get a bottom border and index 2 does not. With a single
        // cell, no border is drawn.
        cellList.lgDynamicLayout(vm.cellModels) { list, _ ->
            list.forEachIndexed { index, cell ->
                oneTimePasswordCell(this, cell, index != list.size - 1)
            }
        }
        ViewBuilder.addView(content, cellList)
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(container, scrollView)

        /**
         *  add register one time password button
         */
        val addButton = MaskedRippleFrameLayout(ViewBuilder.getContext(container)).applyDefaults(null)
        addButton.setStyleClasses("bg-default items-center justify-center border border-light")
        addButton.mergeStyle {
            height = addButton.context.dip(50)
            width = addButton.context.dip(50)
            cornerRadius = addButton.context.dip(16).toFloat()
            right = addButton.context.dip(32)
            bottom = addButton.context.dip(16)
            positionType = YogaPositionType.ABSOLUTE
        }

        val plusIcon = createLabel(addButton)
        plusIcon.mergeStyle {
            fontSize = plusIcon.context.dip(28)
        }
        plusIcon.setStyleClasses("text-primary")
        ViewBuilder.addView(addButton, plusIcon)
        plusIcon.setIconicsText("{SS_MARK_PLUS}")

        addButton.setExclusiveOnClick {
            presenter.openRegistration()
        }
        ViewBuilder.addView(container, addButton)

        ViewBuilder.addView(manager, container)
    }

    /**
     * add OneTimePassword cell layout.
     */
    private fun oneTimePasswordCell(manager: ViewManager, cell: OneTimePasswordCell, withBorder: Boolean) {
        // The ml-md left margin insets the cell, and with it the bottom border line, from the
        // list's left edge.
        val cellView = MaskedRippleFrameLayout(ViewBuilder.getContext(manager)).applyDefaults(null)
        cellView.setStyleClasses("ml-md")
        if (withBorder) {
            cellView.mergeStyle {
                border = LagunaTheme.of(cellView.context).border.light.bottom.rule
            }
        }

        val body = LgView(ViewBuilder.getContext(cellView)).applyDefaults(null)
        body.setStyleClasses("my-lg mr-md")

        val nameRow = FlexRowView(ViewBuilder.getContext(body)).applyDefaults(null)
        nameRow.setStyleClasses("items-start")
        val displayName = cell.displayName
        val nameLabel = createLabel(nameRow)
        nameLabel.text = displayName
        nameLabel.setStyleClasses("flex-grow flex-basis-0 text-xs")
        // The display name is kept to one line so a long name cannot change the row's height.
        nameLabel.setSingleLine(true)
        ViewBuilder.addView(nameRow, nameLabel)
        ViewBuilder.addView(body, nameRow)

        val codeRow = FlexRowView(ViewBuilder.getContext(body)).applyDefaults(null)
        codeRow.setStyleClasses("items-center mt-md flex-basis-0")
        // The label shows cell.formattedCode, but the click handler below copies cell.code.
        // Display format and copied value come from different fields.
        val formattedCode = cell.formattedCode
        val codeLabel = createLabel(codeRow)
        codeLabel.text = formattedCode
        codeLabel.setStyleClasses("flex-grow flex-basis-0 text-primary")
        codeLabel.mergeStyle {
            fontSize = codeLabel.context.dip(40)
        }
        codeLabel.applyAutoResize(true)
        ViewBuilder.addView(codeRow, codeLabel)

        val trailingRow = FlexRowView(ViewBuilder.getContext(codeRow)).applyDefaults(null)
        trailingRow.setStyleClasses("flex-grow flex-basis-0 justify-end")

        // A 70x30dp gray pill labelled as a copy button. It has no listener of its own. Copying is
        // done by the click handler set on the whole cellView.
        val copyButton = LgView(ViewBuilder.getContext(trailingRow)).applyDefaults(null)
        copyButton.setStyleClasses("justify-center items-center mr-xl")
        copyButton.mergeStyle {
            height = copyButton.context.dip(30)
            width = copyButton.context.dip(70)
            cornerRadius = copyButton.context.dip(15).toFloat()
            backgroundColorAttr = R.attr.lg_color_gray
        }
        val copyLabel = createLabel(copyButton)
        copyLabel.setText(R.string.one_time_password_copy_button)
        copyLabel.mergeStyle {
            fontSize = copyLabel.context.dip(12)
        }
        ViewBuilder.addView(copyButton, copyLabel)
        ViewBuilder.addView(trailingRow, copyButton)

        val countdownBox = LgView(ViewBuilder.getContext(trailingRow)).applyDefaults(null)
        countdownBox.setStyleClasses("justify-center mr-xs")
        val countdownHolder = LgView(ViewBuilder.getContext(countdownBox)).applyDefaults(null)
        countdownHolder.setStyleClasses("flex-grow")
        val countdownContext = countdownHolder.context
        // fraction of the 30-second code period reached at the cell's time
        val progress = ((cell.unixTime % 30 + 1L) / 30.0).toFloat()
        // The rate is calculated once, when the cell is built from this cell model, and passed to
        // CountdownView's constructor.
        val countdown = CountdownView(countdownContext, rate = progress)
        ViewBuilder.getContext(countdownHolder)
        countdown.applyDefaults(null)
        // The countdown view is fixed at a 30dp square inside its holder.
        countdown.setWidth2(countdown.context.dip(30))
        countdown.setHeight2(countdown.context.dip(30))
        ViewBuilder.addView(countdownHolder, countdown)
        ViewBuilder.addView(countdownBox, countdownHolder)
        ViewBuilder.addView(trailingRow, countdownBox)
        ViewBuilder.addView(codeRow, trailingRow)
        ViewBuilder.addView(body, codeRow)
        ViewBuilder.addView(cellView, body)

        // A tap copies the raw code through the presenter. It then shows a short Snackbar anchored
        // to the cell, with the message and colors taken from the theme's snack bar attributes.
        cellView.setExclusiveOnClick {
            presenter.copyToClipboard(cell.code)
            Snackbar.make(
                cellView,
                cellView.context.getString(R.string.one_time_password_copy_message),
                Snackbar.LENGTH_SHORT
            ).setBackgroundTint(cellView.context.getColorFromTheme(R.attr.lg_color_snack_bar_background)).setTextColor(cellView.context.getColorFromTheme(R.attr.lg_color_snack_bar_label)).show()
        }
        ViewBuilder.addView(manager, cellView)
    }

    /**
     * The closable toolbar setup is always applied. The edit text action is added only when the
     * info list currently has entries.
     */
    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {

        owner.customizeToolbarForClosableModel(toolbar)

        // requireValue reads the list's value once, at the moment the toolbar is customized. Later
        // emissions from the list do not add or remove the edit action here.
        if (vm.oneTimePasswordInfoList.requireValue().isEmpty()) return

        val title = owner.getString(R.string.one_time_password_code_header)
        // Adds the header text as a toolbar action that opens the edit selector through the
        // presenter.
        toolbar.customizeToolbarAddingText(title) {
            presenter.openEditSelector()
        }
    }
}
