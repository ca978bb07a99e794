/*
 * Builds the view tree of a slide-in menu panel by hand, using Anko view builders and Yoga flex
 * layout. createView stacks a full-screen frame, a dimmed layer that dismisses the menu when
 * tapped, and a fixed-width column holding a title row above a scrolling content column. The
 * private ViewManager extensions fill that content column in a fixed top-to-bottom order, with
 * addColumn calls between sections. Texts and badge or enabled streams come from
 * DepositsMenuViewModel, taps go to MenuPresenter, and Rx subscriptions made while building are
 * collected in disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.crypto.versionName
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.iconListView
import jp.ne.alravel.sasanqua.view.components.iconMenuButton
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addDetailLabel
import simplex.laguna.ui.views.addLabel
import java.lang.ref.WeakReference

/**
 * Keeps the view model and presenter for its own builder extensions and also hands both to
 * SpacedLayout.
 */
internal class MenuFragmentUI(private val viewModel: DepositsMenuViewModel, private val presenter: MenuPresenter)
    : SpacedLayout(viewModel, presenter) {
    /**
     * Assigned only in createView, to the content column inside the scroll view rather than the
     * scroll view itself. Reading it before createView runs throws
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    lateinit var topView: LgView
        private set

    /**
     * Builds bottom-up: each child is added to its parent, and the frame is attached to ui only as
     * the last step before being returned. The section builders run in the order their sections
     * appear on screen, so reordering those calls reorders the menu.
     */
    override fun createView(ui: UiContext<Any>): View {
        val containerStyle: StyleRule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(ViewBuilder.getContext(ui))
        // Each view gets its Yoga layout node enabled before any style is applied, and every block
        // below repeats this pattern.
        ViewStyler.layoutNode(frame).setLayoutEnabled(true)
        frame.setStyleRule(containerStyle)
        // After the fragmentContainer rule is applied, the clear colour attribute is merged in as
        // the frame's background, so only the dim layer and the column paint anything.
        frame.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_clear
        }

        // 背景タップでメニューを閉じる
        val dismissArea = MaskedRippleFrameLayout(frame.context)
        ViewBuilder.getContext(frame)
        ViewStyler.layoutNode(dismissArea).setLayoutEnabled(true)
        dismissArea.setStyleRule(null)
        dismissArea.mergeStyle {
            // The colour is ARGB hex with an alpha of 0x33, which is 51 of 255 or about 20% black.
            // Absolute position with all four edges at 0 stretches the layer over the whole frame.
            backgroundColor = Color.parseColor("#33000000")
            position = YogaPositionType.ABSOLUTE
            left = 0
            top = 0
            right = 0
            bottom = 0
        }
        dismissArea.setExclusiveOnClick { presenter.dismiss() }
        // The dim layer is added to the frame before the menu column, so the column comes later in
        // child order. Only taps outside the column reach this dismiss handler.
        ViewBuilder.addView(frame, dismissArea)

        val menuColumn = LgView(ViewBuilder.getContext(frame))
        ViewStyler.layoutNode(menuColumn).setLayoutEnabled(true)
        menuColumn.setStyleRule(null)
        // The view model gets only a weak reference, so it does not keep the column alive after
        // the fragment releases its views.
        viewModel.view = WeakReference(menuColumn)
        menuColumn.setFlexGrow2()
        menuColumn.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background
            // The width is 320dp, capped at 80% of the parent. For example, on a 360dp-wide frame
            // the cap is 288dp and wins, while on a 600dp frame the cap is 480dp and the column
            // stays at 320dp. The cap is set directly on the layout node inside the style block.
            width = DimensionUtils.dpFloat(menuColumn.context, 320.0f)
            ViewStyler.layoutNode(menuColumn).setMaxWidthPercent(80.0f)
        }

        // メニュータイトル
        val titleRow = FlexRowView(ViewBuilder.getContext(menuColumn))
        ViewStyler.layoutNode(titleRow).setLayoutEnabled(true)
        titleRow.setStyleRule(null)
        titleRow.setStyleClasses("border-b-0.5 border-light")
        titleRow.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_content_background
            alignItems = YogaAlign.CENTER
            justifyContent = YogaJustify.CENTER
            // headerHeight is not declared in this class and is used here as the title row's fixed
            // height.
            height = this@MenuFragmentUI.headerHeight
        }
        // Labels build their rule in two steps: a size rule is combined with null, then joined
        // with the base, common and default label rules. Changing only the first step changes the
        // text size, and the sections below reuse this recipe.
        val titleSizeRule = combineRules(LabelStyle.size7, null)
        val titleRule = combineRules(LabelStyle.baseRule, LabelStyle.commonRule, LabelStyle.defaultRule, titleSizeRule)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        ViewStyler.layoutNode(titleLabel).setLayoutEnabled(true)
        titleLabel.setStyleRule(titleRule)
        // Scroll bars are turned off on every label created here.
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.menu_title)
        titleLabel.mergeStyle {
            colorAttr = R.attr.lg_color_primary_text
            typeFace = Typeface.DEFAULT_BOLD
        }
        ViewBuilder.addView(titleRow, titleLabel)
        ViewBuilder.addView(menuColumn, titleRow)

        // メニュー領域
        val scrollView = ObservableScrollView(ViewBuilder.getContext(menuColumn))
        ViewStyler.layoutNode(scrollView).setLayoutEnabled(true)
        scrollView.setStyleRule(null)
        ViewStyler.layoutNode(scrollView).setLayoutEnabled(true)
        scrollView.setFlexGrow2()
        // A zero base height plus flex grow makes the scroll view take the height left in the
        // column under the title row, not the height of its content. That is what lets SCROLL
        // overflow take effect. For example, a 640dp column with a 56dp header leaves 584dp for
        // scrolling.
        ViewStyler.layoutNode(scrollView).setHeight(0.0f)
        ViewStyler.layoutNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.setFlexGrow2()
        scrollView.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }
        val content = LgView(ViewBuilder.getContext(scrollView))
        ViewStyler.layoutNode(content).setLayoutEnabled(true)
        content.setStyleRule(null)

        // ユーザ情報
        addColumn(content, DimensionUtils.dpFloat(content.context, 32.0f))
        content.layoutUserInfo()

        // メニュー
        addColumn(content, DimensionUtils.dpFloat(content.context, 24.0f))
        content.layoutMainMenuInfo(ui)

        // サブメニュー
        addColumn(content, DimensionUtils.dpFloat(content.context, 32.0f))
        content.layoutSubMenuInfo()

        // ログアウトボタン
        addColumn(content, DimensionUtils.dpInt(content.context, 16))
        content.layoutLogoutButton()
        addColumn(content, DimensionUtils.dpFloat(content.context, 36.0f))
        content.layoutAppInfo()
        addColumn(content, DimensionUtils.dpFloat(content.context, 16.0f))
        content.layoutFooter()

        addColumn(content, DimensionUtils.dpFloat(content.context, 32.0f))
        ViewBuilder.addView(scrollView, content)
        // topView points at the inner content column, the same view passed to every section
        // builder.
        topView = content
        ViewBuilder.addView(menuColumn, scrollView)
        ViewBuilder.addView(frame, menuColumn)
        ViewBuilder.addView(ui, frame)
        return frame
    }

    /**
     * Lays out the user block: a name row followed by three caption/value rows for branch, account
     * and last login. The values are read from the view model once, at build time. Nothing here
     * rebinds them, so later changes to those properties do not reach the labels.
     */
    private fun ViewManager.layoutUserInfo() {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(column).setLayoutEnabled(true)
        column.setStyleRule(null)
        column.setStyleClasses("pl-md")

        val nameRow = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.layoutNode(nameRow).setLayoutEnabled(true)
        nameRow.setStyleRule(null)
        // Aligning to FLEX_END puts the name and the smaller size8 honorific on a shared bottom
        // edge. The 2dp bottom margin then lifts the honorific slightly.
        nameRow.mergeStyle {
            alignItems = YogaAlign.FLEX_END
        }
        val headerText = viewModel.headerText
        val nameRule = combineRules(LabelStyle.baseRule, LabelStyle.commonRule, LabelStyle.defaultRule, null)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(nameRow))
        ViewStyler.layoutNode(nameLabel).setLayoutEnabled(true)
        nameLabel.setStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.setText(headerText)
        nameLabel.setMarginRight(DimensionUtils.dpInt(nameLabel.context, 4))
        ViewBuilder.addView(nameRow, nameLabel)
        val honorificSizeRule = combineRules(LabelStyle.size8, null)
        val honorificRule = combineRules(LabelStyle.baseRule, LabelStyle.commonRule, LabelStyle.defaultRule, honorificSizeRule)
        val honorificLabel = AppCompatTextView(ViewBuilder.getContext(nameRow))
        ViewStyler.layoutNode(honorificLabel).setLayoutEnabled(true)
        honorificLabel.setStyleRule(honorificRule)
        honorificLabel.isHorizontalScrollBarEnabled = false
        honorificLabel.isVerticalScrollBarEnabled = false
        honorificLabel.setText(R.string.unit_honorific_sama)
        honorificLabel.setMarginBottom(DimensionUtils.dpInt(honorificLabel.context, 2))
        ViewBuilder.addView(nameRow, honorificLabel)
        ViewBuilder.addView(column, nameRow)

        val branchRow = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.layoutNode(branchRow).setLayoutEnabled(true)
        branchRow.setStyleRule(null)
        // The first detail row sits 16dp below the name row, and each following row sits 8dp below
        // the one before.
        branchRow.setMarginTop(DimensionUtils.dpInt(branchRow.context, 16))
        val branchTitle = branchRow.context.getString(R.string.menu_branchCode)
        val branchSizeRule = combineRules(LabelStyle.size8, null)
        val branchRule = combineRules(LabelStyle.baseRule, LabelStyle.commonRule, LabelStyle.defaultRule, branchSizeRule)
        val branchLabel = AppCompatTextView(ViewBuilder.getContext(branchRow))
        ViewStyler.layoutNode(branchLabel).setLayoutEnabled(true)
        branchLabel.setStyleRule(branchRule)
        branchLabel.isHorizontalScrollBarEnabled = false
        branchLabel.isVerticalScrollBarEnabled = false
        branchLabel.setText(branchTitle)
        branchLabel.setMarginRight(DimensionUtils.dpInt(branchLabel.context, 8))
        ViewBuilder.addView(branchRow, branchLabel)
        // The branch value comes from subtitleText and is added with addDetailLabel, and the
        // account row below does the same with badgeText.
        branchRow.addDetailLabel(viewModel.subtitleText)
        ViewBuilder.addView(column, branchRow)

        val accountRow = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.layoutNode(accountRow).setLayoutEnabled(true)
        accountRow.setStyleRule(null)
        accountRow.setMarginTop(DimensionUtils.dpInt(accountRow.context, 8))
        val accountTitle = accountRow.context.getString(R.string.menu_accountNumber)
        val accountSizeRule = combineRules(LabelStyle.size8, null)
        val accountRule = combineRules(LabelStyle.baseRule, LabelStyle.commonRule, LabelStyle.defaultRule, accountSizeRule)
        val accountLabel = AppCompatTextView(ViewBuilder.getContext(accountRow))
        ViewStyler.layoutNode(accountLabel).setLayoutEnabled(true)
        accountLabel.setStyleRule(accountRule)
        accountLabel.isHorizontalScrollBarEnabled = false
        accountLabel.isVerticalScrollBarEnabled = false
        accountLabel.setText(accountTitle)
        accountLabel.setMarginRight(DimensionUtils.dpInt(accountLabel.context, 8))
        ViewBuilder.addView(accountRow, accountLabel)
        accountRow.addDetailLabel(viewModel.badgeText)
        ViewBuilder.addView(column, accountRow)

        val loginRow = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.layoutNode(loginRow).setLayoutEnabled(true)
        loginRow.setStyleRule(null)
        loginRow.setMarginTop(DimensionUtils.dpInt(loginRow.context, 8))
        val loginTitle = loginRow.context.getString(R.string.menu_last_login_date)
        // Unlike the rows above, the last-login caption uses the secondary size-9 rule, and its
        // value footerText is added with addLabel instead of addDetailLabel.
        val loginSizeRule = combineRules(LabelStyle.secondaryRuleSize9(), null)
        val loginRule = combineRules(LabelStyle.baseRule, LabelStyle.commonRule, LabelStyle.defaultRule, loginSizeRule)
        val loginLabel = AppCompatTextView(ViewBuilder.getContext(loginRow))
        ViewStyler.layoutNode(loginLabel).setLayoutEnabled(true)
        loginLabel.setStyleRule(loginRule)
        loginLabel.isHorizontalScrollBarEnabled = false
        loginLabel.isVerticalScrollBarEnabled = false
        loginLabel.setText(loginTitle)
        loginLabel.setMarginRight(DimensionUtils.dpInt(loginLabel.context, 8))
        ViewBuilder.addView(loginRow, loginLabel)
        loginRow.addLabel(viewModel.footerText)
        ViewBuilder.addView(column, loginRow)
        ViewBuilder.addView(this, column)
    }

    /**
     * Builds three rows of icon buttons, with addSpacer before, between and after the buttons in
     * each row, and addSeparator after the first two rows. The first row holds the news button
     * with a badge stream and the week-letter button with a loading overlay. The second row holds
     * deposits/withdrawals and alert, and the third holds settings and help.
     */
    private fun ViewManager.layoutMainMenuInfo(ui: UiContext<Any>) {
        val infoRow = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(infoRow).setLayoutEnabled(true)
        infoRow.setStyleRule(null)
        addSpacer(infoRow)
        val newsLabel = infoRow.context.getString(R.string.menu_button_news)
        // The badge comes from viewModel.badgeStateValue, and disposables is passed in for the
        // button's own subscriptions. A tap opens the notice modal by its path string.
        infoRow.iconMenuButton(newsLabel, "SS_ANNOUNCEMENTS", disposables, iconMenuButtonBadge = viewModel.badgeStateValue) {
            presenter.showDesignatedModal("modal/notice/noticeForApp")
        }
        addSpacer(infoRow)

        // The week-letter button is wrapped in its own column so a LoadingView can be stacked in
        // the same container after it.
        val letterColumn = LgView(ViewBuilder.getContext(infoRow))
        ViewStyler.layoutNode(letterColumn).setLayoutEnabled(true)
        letterColumn.setStyleRule(null)
        letterColumn.setStyleClasses("flex-grow")
        val letterLabel = letterColumn.context.getString(R.string.menu_button_weekletter)
        letterColumn.iconMenuButton(letterLabel, "SS_WEEKLETTER", disposables, iconMenuButtonBadge = viewModel.secondaryStateValue) {
            presenter.showWeeklyLetter()
        }
        val loadingView = LoadingView(ViewBuilder.getContext(letterColumn), LoadingViewUI())
        ViewStyler.layoutNode(loadingView).setLayoutEnabled(true)
        loadingView.setStyleRule(null)
        // The loading view's visibility follows a boolean flag looked up on ui by this key. If
        // getBooleanFlag returns null, the safe calls skip both subscribe and addTo, and the
        // loading view keeps its initial state. The subscription is otherwise added to
        // disposables.
        ui.getBooleanFlag("MenuPresenter:loadingDisplayDateKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        ViewBuilder.addView(letterColumn, loadingView)
        ViewBuilder.addView(infoRow, letterColumn)
        addSpacer(infoRow)
        ViewBuilder.addView(this, infoRow)
        addSeparator(this)

        // 入出金メニューグループ
        val depositsRow = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(depositsRow).setLayoutEnabled(true)
        depositsRow.setStyleRule(null)
        addSpacer(depositsRow)
        val depositsLabel = viewModel.depositsButtonLabel(depositsRow.context)
        // isMenuEnabled is passed as the fourth argument only for this button, so it is the only
        // one in this section whose enabled state depends on the view model.
        val isEnabledFlag = viewModel.isMenuEnabled
        depositsRow.iconMenuButton(depositsLabel, "SS_DEPOSITS_AND_WITHDRAWALS", disposables, isEnabledFlag) {
            presenter.showDesignatedModal("modal/deposit_withdrawal")
        }
        addSpacer(depositsRow)
        val alertLabel = depositsRow.context.getString(R.string.menu_button_alert)
        // The alert, setting and help buttons pass no badge or enabled argument and differ only in
        // label, icon name and the modal path sent to the presenter.
        depositsRow.iconMenuButton(alertLabel, "SS_ALERT", disposables) {
            presenter.showDesignatedModal("modal/alert/list")
        }
        addSpacer(depositsRow)
        ViewBuilder.addView(this, depositsRow)
        addSeparator(this)

        // ヘルプグループ
        val helpRow = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(helpRow).setLayoutEnabled(true)
        helpRow.setStyleRule(null)
        addSpacer(helpRow)
        val settingLabel = helpRow.context.getString(R.string.menu_button_setting)
        helpRow.iconMenuButton(settingLabel, "SS_SETTING", disposables) {
            presenter.showDesignatedModal("modal/setting/top")
        }
        addSpacer(helpRow)
        val helpLabel = helpRow.context.getString(R.string.menu_button_help)
        helpRow.iconMenuButton(helpLabel, "SS_HELP", disposables) {
            presenter.showDesignatedModal("modal/help")
        }
        addSpacer(helpRow)
        ViewBuilder.addView(this, helpRow)
    }

    /**
     * Adds six list rows straight into the content column. Rows with the chevron icon open a modal
     * through showDesignatedModal, and rows with the link icon call one of the presenter's open
     * methods.
     */
    private fun ViewManager.layoutSubMenuInfo() {
        // ワンタイムパスワード
        iconListView(R.string.menu_label_one_time_password, "SS_CHEVRON",
                     textRule = styleOf { colorAttr = R.attr.lg_color_primary_text }, bordered = true) {
            presenter.showDesignatedModal("modal/one_time_password")
        }
        // OLS
        iconListView(R.string.menu_label_onlineService, "SS_LINK",
                     textRule = styleOf { colorAttr = R.attr.lg_color_primary }, bordered = true) {
            presenter.openOlsTop()
        }
        // hedge
        iconListView(R.string.menu_label_hedge, "SS_LINK",
                     textRule = styleOf { colorAttr = R.attr.lg_color_primary_text }, bordered = true) {
            presenter.openHedge()
        }
        // リンク
        iconListView(R.string.menu_label_link, "SS_CHEVRON",
                     textRule = styleOf { colorAttr = R.attr.lg_color_primary_text }, bordered = true) {
            presenter.showDesignatedModal("modal/link")
        }
        // 規約
        iconListView(R.string.menu_label_policy, "SS_CHEVRON",
                     textRule = styleOf { colorAttr = R.attr.lg_color_primary_text }, bordered = true) {
            presenter.showDesignatedModal("modal/policy")
        }
        // サービス規定
        iconListView(R.string.menu_label_servicePolicy, "SS_LINK",
                     textRule = styleOf { colorAttr = R.attr.lg_color_primary_text }) {
            presenter.openServicePolicy()
        }
    }

    /**
     * Builds a 32dp-high ripple frame centred horizontally that holds one label. A tap calls
     * presenter.logout.
     */
    private fun ViewManager.layoutLogoutButton() {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(column).setLayoutEnabled(true)
        column.setStyleRule(null)
        column.setStyleClasses("items-center")
        val logoutButton = MaskedRippleFrameLayout(ViewBuilder.getContext(column))
        ViewStyler.layoutNode(logoutButton).setLayoutEnabled(true)
        logoutButton.setStyleRule(null)
        logoutButton.setHeight2(DimensionUtils.dpInt(logoutButton.context, 32))
        logoutButton.setStyleClasses("justify-center")
        val logoutSizeRule = combineRules(LabelStyle.buttonLabel, null)
        val logoutRule = combineRules(LabelStyle.baseRule, LabelStyle.commonRule, LabelStyle.defaultRule, logoutSizeRule)
        val logoutLabel = AppCompatTextView(ViewBuilder.getContext(logoutButton))
        ViewStyler.layoutNode(logoutLabel).setLayoutEnabled(true)
        logoutLabel.setStyleRule(logoutRule)
        logoutLabel.isHorizontalScrollBarEnabled = false
        logoutLabel.isVerticalScrollBarEnabled = false
        logoutLabel.setText(R.string.menu_logout)
        logoutLabel.setStyleClasses("text-primary")
        ViewBuilder.addView(logoutButton, logoutLabel)
        logoutButton.setExclusiveOnClick { presenter.logout() }
        ViewBuilder.addView(column, logoutButton)
        ViewBuilder.addView(this, column)
    }

    /**
     * Builds a row with a 56x56dp app icon on the left and a column on the right. The column holds
     * the app name above a version line made of a caption and the version name.
     */
    private fun ViewManager.layoutAppInfo() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(row).setLayoutEnabled(true)
        row.setStyleRule(null)
        row.setStyleClasses("px-md")

        // アプリアイコン
        val imageModel = ImageViewModel()
        val iconView = ImageViewWrapper(ViewBuilder.getContext(row), imageModel, ImageView.ScaleType.FIT_CENTER)
        ViewStyler.layoutNode(iconView).setLayoutEnabled(true)
        iconView.setStyleRule(null)
        iconView.mergeStyle {
            // Inside this style block, it is passed to dpInt as the conversion context, and the
            // same applies to the name label's height below.
            width = DimensionUtils.dpInt(it, 56)
            height = DimensionUtils.dpInt(it, 56)
        }
        // The image is not set on the view directly. Instead the drawable resource is pushed into
        // the wrapper's view model stream as an optional value.
        iconView.vm.imageResource.onNextOptional(R.drawable.menu_app_icon)
        ViewBuilder.addView(row, iconView)

        val column = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.layoutNode(column).setLayoutEnabled(true)
        column.setStyleRule(null)

        // アプリ名
        val appName = column.context.getString(R.string.menu_label_appName)
        val appNameSizeRule = combineRules(LabelStyle.size8, null)
        val appNameRule = combineRules(LabelStyle.baseRule, LabelStyle.commonRule, LabelStyle.defaultRule, appNameSizeRule)
        val appNameLabel = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.layoutNode(appNameLabel).setLayoutEnabled(true)
        appNameLabel.setStyleRule(appNameRule)
        appNameLabel.isHorizontalScrollBarEnabled = false
        appNameLabel.isVerticalScrollBarEnabled = false
        appNameLabel.setText(appName)
        appNameLabel.setMarginBottom(DimensionUtils.dpInt(appNameLabel.context, 4))
        appNameLabel.mergeStyle {
            // The app name label is fixed at 42dp tall, with a 4dp bottom margin before the
            // version row.
            height = DimensionUtils.dpInt(it, 42)
        }
        ViewBuilder.addView(column, appNameLabel)

        // バージョン番号
        val versionRow = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.layoutNode(versionRow).setLayoutEnabled(true)
        versionRow.setStyleRule(null)
        val versionTitle = versionRow.context.getString(R.string.menu_label_version)
        val versionSizeRule = combineRules(LabelStyle.secondaryRuleSize9(), null)
        val versionRule = combineRules(LabelStyle.baseRule, LabelStyle.commonRule, LabelStyle.defaultRule, versionSizeRule)
        val versionLabel = AppCompatTextView(ViewBuilder.getContext(versionRow))
        ViewStyler.layoutNode(versionLabel).setLayoutEnabled(true)
        versionLabel.setStyleRule(versionRule)
        versionLabel.isHorizontalScrollBarEnabled = false
        versionLabel.isVerticalScrollBarEnabled = false
        versionLabel.setText(versionTitle)
        versionLabel.setMarginRight(DimensionUtils.dpInt(versionLabel.context, 8))
        versionLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        ViewBuilder.addView(versionRow, versionLabel)
        // The version string is read from the context through the imported versionName extension,
        // at build time only.
        val versionName = versionRow.context.versionName
        val versionNameSizeRule = combineRules(LabelStyle.secondaryRuleSize9(), null)
        val versionNameRule = combineRules(LabelStyle.baseRule, LabelStyle.commonRule, LabelStyle.defaultRule, versionNameSizeRule)
        val versionNameLabel = AppCompatTextView(ViewBuilder.getContext(versionRow))
        ViewStyler.layoutNode(versionNameLabel).setLayoutEnabled(true)
        versionNameLabel.setStyleRule(versionNameRule)
        versionNameLabel.isHorizontalScrollBarEnabled = false
        versionNameLabel.isVerticalScrollBarEnabled = false
        versionNameLabel.setText(versionName)
        versionNameLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        ViewBuilder.addView(versionRow, versionNameLabel)
        ViewBuilder.addView(column, versionRow)
        ViewBuilder.addView(row, column)
        ViewBuilder.addView(this, row)
    }

    /**
     * Adds one horizontally padded row with a single label. Its text comes from
     * StringResources.formatMessage for the M0044 resource.
     */
    private fun ViewManager.layoutFooter() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(row).setLayoutEnabled(true)
        row.setStyleRule(null)
        row.setStyleClasses("px-md")
        row.addLabel(StringResources.formatMessage(row.context, R.string.M0044))
        ViewBuilder.addView(this, row)
    }
}
