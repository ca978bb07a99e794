/*
 * Builds the pre-login screen in code: a header with a background image and a logo, a scrollable
 * body with the login buttons, a one-time-password link and a banner, and a loading overlay over
 * everything. createView puts the tree together and picks the biometric layout or the plain login
 * layout from two flags, and every button and link sends its tap to the presenter. After the first
 * global layout, the header and the spacer are animated; if remember-me is already on, both
 * animations run in zero time, and when the header animation ends, remember-me is set to true. The
 * overlay's visibility follows the presenter's showLoadingView stream, and that subscription is
 * stored in disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.prelogin

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.mikepenz.iconics.Iconics
import com.squareup.picasso.Picasso
import io.reactivex.rxkotlin.addTo as disposedBy
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp.doOnceOnGlobalLayout as onGlobalLayoutOnce
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.flex
import simplex.laguna.ui.extensions.layoutHeight
import simplex.laguna.ui.extensions.layoutWidth
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The presenter supplies the flags, the banner URL and every click action. deviceWidth is passed
 * to dip, so it is treated as a width in dp; it sets the banner size and the header's target
 * height. canUseBiometricAuthentication is checked together with the presenter's own biometric
 * flag.
 */
class PreLoginFragmentUI(
    private val presenter: PreLoginPresenter,
    private val deviceWidth: Float,
    private val canUseBiometricAuthentication: Boolean
) : UiComponent<Fragment> {

    /**
     * Only createView adds to this, with the loading-view binding. This class never clears or
     * disposes it.
     */
    var disposables = CompositeDisposable()

    /**
     * Adds a centered row holding one button to manager. The button is attached to the row before
     * the row is attached to manager. A tap first sends the tracking screen event and then opens
     * the bank account info link, in that order.
     */
    private fun layoutAccountOpeningButton(manager: ViewManager) {
        val container = FlexRowView(ViewBuilder.getContext(manager))
        container.yogaNode.setLayoutEnabled(true)
        container.initStyle(null)
        container.applyClasses("justify-center items-center")
        val buttonRule = ProjectButtonStyle.loginSecondary
        val button = Button(ViewBuilder.getContext(container))
        button.yogaNode.setLayoutEnabled(true)
        button.initStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, buttonRule))
        // Clearing the transformation method turns off Button's all-caps text transformation, so
        // the label shows exactly as the resource string is written.
        button.transformationMethod = null
        // The Iconics builder turns the {…} icon token after the localized label into a glyph; the
        // trailing space stays part of the text.
        button.text = Iconics.IconicsBuilder().ctx(button.context)
            .on("${button.context.getString(R.string.loginAccountOpening)}{${SasanquaFontIcons.Icon.SS_LINK}} ").build()
        button.applyClasses("mt-sm mb-lg mx-md")
        button.mergeStyle {
            gravity = Gravity.CENTER
            flexGrow = 1f
            fontSize = it.dimen(R.dimen.lg_font_size_7)
        }
        button.exclusiveOnClick {
            presenter.sendTrackingScreen()
            presenter.openBankAccountInfoLink()
        }
        ViewBuilder.addView(container, button)
        ViewBuilder.addView(manager, container)
    }

    /**
     * Adds two rows to manager. The first holds the biometric button on the login-primary
     * background with 32dp top padding. The second holds a gray password button that opens the
     * same login modal as layoutRegularLogin. Unlike the other buttons, the password button gets
     * no fontSize override.
     */
    private fun layoutBiometricLogin(manager: ViewManager) {
        val biometricContainer = FlexRowView(ViewBuilder.getContext(manager))
        biometricContainer.yogaNode.setLayoutEnabled(true)
        biometricContainer.initStyle(null)
        biometricContainer.mergeStyle {
            alignItems = YogaAlign.CENTER
            paddingTop = it.dip(32)
            paddingBottom = it.dimen(R.dimen.footer_padding_vertical)
            paddingHorizontal = it.dimen(R.dimen.footer_padding_horizontal)
            backgroundColorAttr = R.attr.lg_color_login_primary
        }
        val biometricText = biometricContainer.context.getString(R.string.loginWithBiometricAuthentication)
        val biometricRule = ProjectButtonStyle.loginSecondary
        val biometricButton = Button(ViewBuilder.getContext(biometricContainer))
        biometricButton.yogaNode.setLayoutEnabled(true)
        biometricButton.initStyle(null)
        biometricButton.setPadding(0, 0, 0, 0)
        biometricButton.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, biometricRule))
        biometricButton.transformationMethod = null
        biometricButton.text = biometricText
        biometricButton.mergeStyle {
            gravity = Gravity.CENTER
            flexGrow = 1f
            fontSize = it.dimen(R.dimen.lg_font_size_7)
        }
        biometricButton.exclusiveOnClick {
            presenter.requestBiometricAuthentication()
        }
        ViewBuilder.addView(biometricContainer, biometricButton)
        ViewBuilder.addView(manager, biometricContainer)

        val passwordContainer = FlexRowView(ViewBuilder.getContext(manager))
        passwordContainer.yogaNode.setLayoutEnabled(true)
        passwordContainer.initStyle(null)
        passwordContainer.mergeStyle {
            alignItems = YogaAlign.CENTER
            paddingVertical = it.dimen(R.dimen.footer_padding_vertical)
            paddingHorizontal = it.dimen(R.dimen.footer_padding_horizontal)
        }
        val passwordText = passwordContainer.context.getString(R.string.loginWithLoginPassword)
        val passwordRule = ProjectButtonStyle.grayStyle
        val passwordButton = Button(ViewBuilder.getContext(passwordContainer))
        passwordButton.yogaNode.setLayoutEnabled(true)
        passwordButton.initStyle(null)
        passwordButton.setPadding(0, 0, 0, 0)
        passwordButton.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, passwordRule))
        passwordButton.transformationMethod = null
        passwordButton.text = passwordText
        passwordButton.mergeStyle {
            gravity = Gravity.CENTER
            flexGrow = 1f
        }
        passwordButton.exclusiveOnClick {
            presenter.openLoginModal()
        }
        ViewBuilder.addView(passwordContainer, passwordButton)
        ViewBuilder.addView(manager, passwordContainer)
    }

    /**
     * Adds one row with the primary login button, which opens the login modal. It uses the same
     * 32dp top padding as the biometric row but sets no background color of its own; the body
     * behind it already uses the login-primary color.
     */
    private fun layoutRegularLogin(manager: ViewManager) {
        val container = FlexRowView(ViewBuilder.getContext(manager))
        container.yogaNode.setLayoutEnabled(true)
        container.initStyle(null)
        container.mergeStyle {
            alignItems = YogaAlign.CENTER
            paddingTop = it.dip(32)
            paddingBottom = it.dimen(R.dimen.footer_padding_vertical)
            paddingHorizontal = it.dimen(R.dimen.footer_padding_horizontal)
        }
        val loginText = container.context.getString(R.string.login)
        val buttonRule = ProjectButtonStyle.loginPrimary
        val button = Button(ViewBuilder.getContext(container))
        button.yogaNode.setLayoutEnabled(true)
        button.initStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, buttonRule))
        button.transformationMethod = null
        button.text = loginText
        button.mergeStyle {
            gravity = Gravity.CENTER
            flexGrow = 1f
            fontSize = it.dimen(R.dimen.lg_font_size_7)
        }
        button.exclusiveOnClick {
            presenter.openLoginModal()
        }
        ViewBuilder.addView(container, button)
        ViewBuilder.addView(manager, container)
    }

    /**
     * Sends the tracking event each time the view is built, before any view exists. Children are
     * styled and filled first and attached to their parents afterward, ending with root being
     * added to ui.
     */
    override fun createView(ui: UiContext<Fragment>): View {
        presenter.sendTrackingEvent()
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.yogaNode.setLayoutEnabled(true)
        root.initStyle(rootRule)

        val content = LgView(ViewBuilder.getContext(root))
        content.yogaNode.setLayoutEnabled(true)
        content.initStyle(null)
        // Both are assigned further down (header and spacer) and are read only inside the
        // global-layout callback, which runs after createView has returned, so they are set by the
        // time they are used.
        lateinit var imageView: View
        lateinit var emptyView: View
        content.applyClasses("flex-grow")

        val header = LgView(ViewBuilder.getContext(content))
        header.yogaNode.setLayoutEnabled(true)
        header.initStyle(null)

        // Absolute positioning with all four edges at 0 stretches the background to the header's
        // size, behind the logo and the spacer, without taking part in the header's flex sizing.
        val background = ImageViewWrapper(ViewBuilder.getContext(header), ImageViewModel(), ImageView.ScaleType.CENTER_CROP)
        background.yogaNode.setLayoutEnabled(true)
        background.initStyle(null)
        background.mergeStyle {
            positionType = YogaPositionType.ABSOLUTE
            top = 0
            left = 0
            right = 0
            bottom = 0
        }
        background.vm.imageResource.onNextOptional(R.drawable.ic_splash_background)
        ViewBuilder.addView(header, background)

        val logoContainer = LgView(ViewBuilder.getContext(header))
        logoContainer.yogaNode.setLayoutEnabled(true)
        logoContainer.initStyle(null)
        logoContainer.applyClasses("flex-grow justify-center items-center")
        val logo = ImageViewWrapper(ViewBuilder.getContext(logoContainer), ImageViewModel(), ImageView.ScaleType.FIT_CENTER)
        logo.yogaNode.setLayoutEnabled(true)
        logo.initStyle(null)
        logo.layoutWidth(logo.context.dip(181))
        logo.layoutHeight(logo.context.dip(32))
        logo.vm.imageResource.onNextOptional(R.drawable.ic_splash_foreground)
        ViewBuilder.addView(logoContainer, logo)
        ViewBuilder.addView(header, logoContainer)

        // The spacer's 60dp height matches the dip(60) values passed to its animation in the
        // layout callback, so change them together.
        val spacer = LgView(ViewBuilder.getContext(header))
        spacer.yogaNode.setLayoutEnabled(true)
        spacer.initStyle(null)
        spacer.mergeStyle {
            height = spacer.context.dip(60)
            marginHorizontal = spacer.context.dip(16)
            marginBottom = spacer.context.dip(12)
        }
        ViewBuilder.addView(header, spacer)
        emptyView = spacer
        ViewBuilder.addView(content, header)
        imageView = header

        // Flex with a height of 0 and scroll overflow makes the scroll view take the space left
        // under the header instead of growing to its content's height. isFillViewport stretches
        // the body to at least the visible height, so justify-between and the filler can push the
        // one-time-password row and the banner to the bottom.
        val scrollView = ObservableScrollView(ViewBuilder.getContext(content))
        scrollView.yogaNode.setLayoutEnabled(true)
        scrollView.initStyle(null)
        scrollView.yogaNode.setLayoutEnabled(true)
        scrollView.flex()
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.isFillViewport = true

        val body = LgView(ViewBuilder.getContext(scrollView))
        body.yogaNode.setLayoutEnabled(true)
        body.initStyle(null)
        body.applyClasses("flex-grow justify-between")
        body.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_login_primary
        }

        val loginArea = LgView(ViewBuilder.getContext(body))
        loginArea.yogaNode.setLayoutEnabled(true)
        loginArea.initStyle(null)
        // The regular layout is used unless both flags are true. For example, isBiometricEnabled
        // true with canUseBiometricAuthentication false still gives the regular login button.
        if (!presenter.isBiometricEnabled || !canUseBiometricAuthentication) {
            layoutRegularLogin(loginArea)
        } else {
            layoutBiometricLogin(loginArea)
        }
        // The account-opening button is added under whichever login layout was chosen.
        layoutAccountOpeningButton(loginArea)
        ViewBuilder.addView(body, loginArea)

        // flex-grow with a flex basis of 0 makes the filler take the leftover height between the
        // login area and the one-time-password row.
        val filler = LgView(ViewBuilder.getContext(body))
        filler.yogaNode.setLayoutEnabled(true)
        filler.initStyle(null)
        filler.applyClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(body, filler)

        val oneTimePasswordRow = FlexRowView(ViewBuilder.getContext(body))
        oneTimePasswordRow.yogaNode.setLayoutEnabled(true)
        oneTimePasswordRow.initStyle(null)
        oneTimePasswordRow.applyClasses("justify-center items-center mb-xl")
        val oneTimePasswordLink = MaskedRippleFrameLayout(ViewBuilder.getContext(oneTimePasswordRow))
        oneTimePasswordLink.yogaNode.setLayoutEnabled(true)
        oneTimePasswordLink.initStyle(null)
        // The label's size comes from these rules, and fontSize is set again in mergeStyle below.
        val sizeRule = combineRules(LabelStyle.size7, null)
        val labelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeRule)
        val oneTimePasswordLabel = AppCompatTextView(ViewBuilder.getContext(oneTimePasswordLink))
        oneTimePasswordLabel.yogaNode.setLayoutEnabled(true)
        oneTimePasswordLabel.initStyle(labelRule)
        oneTimePasswordLabel.isHorizontalScrollBarEnabled = false
        oneTimePasswordLabel.isVerticalScrollBarEnabled = false
        oneTimePasswordLabel.setText(R.string.menu_label_one_time_password)
        oneTimePasswordLabel.mergeStyle {
            flexGrow = 1f
            colorAttr = R.attr.lg_color_login_primary_invert
            fontSize = it.dimen(R.dimen.lg_font_size_7)
        }
        ViewBuilder.addView(oneTimePasswordLink, oneTimePasswordLabel)
        oneTimePasswordLink.exclusiveOnClick {
            presenter.openOneTimePasswordModal()
        }
        ViewBuilder.addView(oneTimePasswordRow, oneTimePasswordLink)
        ViewBuilder.addView(body, oneTimePasswordRow)

        val bannerLink = MaskedRippleFrameLayout(ViewBuilder.getContext(body))
        bannerLink.yogaNode.setLayoutEnabled(true)
        bannerLink.initStyle(null)
        bannerLink.applyClasses("items-center mb-sm")
        val bannerImage = ImageViewWrapper(ViewBuilder.getContext(bannerLink), ImageViewModel(), ImageView.ScaleType.FIT_CENTER)
        bannerImage.yogaNode.setLayoutEnabled(true)
        bannerImage.initStyle(null)
        // The banner spans the screen width minus the side margins, at a 4:1 aspect ratio.
        val bannerWidth = deviceWidth - 32
        // With deviceWidth 375, bannerWidth is 343 and bannerHeight is 85.75; both are converted
        // to pixels by dip.
        val bannerHeight = bannerWidth / 4
        bannerImage.mergeStyle {
            height = it.dip(bannerHeight)
            width = it.dip(bannerWidth)
        }
        val bannerUrl = presenter.bannerImageUrl
        // If the URL is blank, no image is loaded, but the banner link still takes its computed
        // size and still responds to taps.
        if (bannerUrl.isNotBlank()) {
            Picasso.get().load(bannerUrl).into(bannerImage.ui.imageView)
        }
        ViewBuilder.addView(bannerLink, bannerImage)
        bannerLink.exclusiveOnClick {
            presenter.bannerLink()
        }
        ViewBuilder.addView(body, bannerLink)
        ViewBuilder.addView(scrollView, body)
        ViewBuilder.addView(content, scrollView)

        // Once the header has been measured, shrink it to its final height and slide the spacer in.
        content.onGlobalLayoutOnce {
            // The 336 target is scaled by deviceWidth/375 and capped at 336. At 320 it gives
            // 107520/375 = 286 after truncation; at 414 the result of 370 is capped to 336. The
            // second argument to ExpandAnimation is that target in pixels minus content's current
            // pixel height, and the third is content's height.
            val targetHeight = Math.min((336 * deviceWidth / 375).toInt(), 336)
            val imageAnimation: Animation = ExpandAnimation(
                imageView,
                content.context.dip(targetHeight) - content.height,
                content.height
            )
            imageAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                // Setting remember-me here means a later createView, with isRememberMeEnabled
                // true, runs both animations at duration 0.
                override fun onAnimationEnd(animation: Animation?) {
                    presenter.setRememberMe(true)
                }

                override fun onAnimationStart(animation: Animation?) {}
            })
            val emptyAnimation: Animation = ExpandAnimation(
                emptyView,
                -content.context.dip(60),
                content.context.dip(60)
            )
            // If remember-me is already enabled, the layout jumps straight to its end state;
            // otherwise both animations take 1000 ms.
            if (presenter.isRememberMeEnabled) {
                imageAnimation.duration = 0
                emptyAnimation.duration = 0
            } else {
                imageAnimation.duration = 1000
                emptyAnimation.duration = 1000
            }
            // Both animations start in the same callback with the same duration, so the header and
            // the spacer change together.
            imageView.startAnimation(imageAnimation)
            emptyView.startAnimation(emptyAnimation)
        }
        ViewBuilder.addView(root, content)

        // The loading view is added after content, so it is root's last child and draws on top of
        // the screen.
        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.yogaNode.setLayoutEnabled(true)
        loadingView.initStyle(null)
        // observeOn moves visibility changes onto the Android main thread, where views must be
        // updated, whatever thread showLoadingView emits on.
        presenter.showLoadingView
            .observeOn(AndroidSchedulers.mainThread())
            .bindTo(loadingView.loadingVisible).disposedBy(disposables)
        ViewBuilder.addView(root, loadingView)
        // root is attached to the Anko context and also returned as the fragment's view.
        ViewBuilder.addView(ui, root)
        return root
    }
}
