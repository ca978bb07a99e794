/*
 * Builds a text field with a tappable icon laid over its right edge, plus a password-field variant
 * built on it. The general builder makes a layout container and adds a styled single-line EditText
 * to it. It then adds an absolutely positioned ripple frame holding a label whose icon text
 * follows an observable of icon names, and finally attaches the container to the receiver. The
 * password variant derives both the icon name and the input type from one visibility subject,
 * binds the text two-way to a password subject, and toggles visibility when the icon is clicked.
 * Every subscription goes into the passed CompositeDisposable, so clearing it stops all of these
 * updates.
 */
package jp.ne.alravel.sasanqua.view.components

import android.graphics.Rect
import android.text.InputType
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import kc.LgView
import kc.yogaNode as layoutNode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.io.InvalidObjectException
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.ProjectEditTextStyle
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.toggle
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.bindTwoWayText
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp

/**
 * Each caller-supplied init block runs after the builder's own setup of that view, so its settings
 * override the defaults. The function returns the inner EditText, not the container.
 */
fun ViewManager.lgEditTextWithTouchableIcon(
    iconName: Observable<String>,
    containerInit: ViewGroup.() -> Unit,
    editTextInit: EditText.() -> Unit,
    iconContainerInit: MaskedRippleFrameLayout.() -> Unit,
    iconInit: TextView.() -> Unit,
    disposable: CompositeDisposable
): EditText {
    var editText: EditText? = null

    val container = LgView(ViewBuilder.getContext(this))
    container.layoutNode.setEnabled(true)
    container.initStyle(null)

    val editTextStyle = ProjectEditTextStyle.passwordEditorStyle

    val input = EditText(ViewBuilder.getContext(container))
    input.layoutNode.setEnabled(true)
    input.initStyle(null)
    input.setSingleLine(true)
    input.setStyleRule(
        mergeRules(
            EditTextStyle.textRule,
            EditTextStyle.sizeMediumRule,
            editTextStyle
        )
    )
    // leave room on the right for the overlaid icon
    input.mergeStyle {
        // Left padding is 12dp and right padding is 40dp, matching the 40dp width of the icon
        // container so typed text does not run under the icon.
        setNativePadding(
            Rect(
                it.dp(12),
                0,
                it.dp(40),
                0
            )
        )
    }
    input.editTextInit()
    ViewBuilder.addView(container, input)
    editText = input

    val iconContainer = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
    iconContainer.layoutNode.setEnabled(true)
    iconContainer.initStyle(null)
    // square touch area pinned to the right edge of the field
    iconContainer.mergeStyle {
        setBackgroundColor(0)
        // Absolute positioning with right set to 0 takes the icon container out of the flex flow,
        // so it overlays the EditText instead of sitting beside it.
        position = YogaPositionType.ABSOLUTE
        setRight(0)
        height = it.dp(40)
        width = it.dp(40)
        alignItems = YogaAlign.CENTER
        justifyContent = YogaJustify.CENTER
    }

    val labelStyle = LabelStyle
    val labelRule = mergeRules(
        labelStyle.fontNormal,
        labelStyle.size5,
        labelStyle.defaultText,
        null
    )

    val label = AppCompatTextView(ViewBuilder.getContext(iconContainer))
    label.layoutNode.setEnabled(true)
    label.initStyle(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.mergeStyle {
        setColorAttr(R.attr.lg_color_primary)
    }

    // This subscription lives until the disposable is cleared. With a BehaviorSubject as the
    // source, the current value sets the icon right away.
    iconName.subscribe {
        // For example, "SS_DISPLAY_EYE" becomes "{SS_DISPLAY_EYE}" before it is passed to
        // setIconicsText.
        label.setIconicsText(it.let { "{$it}" })
    }.addTo(disposable)

    label.iconInit()
    ViewBuilder.addView(iconContainer, label)

    iconContainer.iconContainerInit()
    ViewBuilder.addView(container, iconContainer)

    container.containerInit()
    // The container is attached to the receiver last, after its children are added and
    // containerInit has run.
    ViewBuilder.addView(this, container)

    return editText ?: throw InvalidObjectException("EditText could not be generated successfully")
}

fun ViewManager.lgPasswordFieldWithVisibleControl(
    password: BehaviorSubject<String>,
    passwordVisible: BehaviorSubject<Boolean>,

    containerInit: ViewGroup.() -> Unit = {},
    editTextInit: EditText.() -> Unit = {},
    iconContainerInit: MaskedRippleFrameLayout.() -> Unit = {},
    iconInit: TextView.() -> Unit = {},

    disposable: CompositeDisposable
) = lgEditTextWithTouchableIcon(
    iconName = passwordVisible.map {
        // When passwordVisible is true the name is SS_NON_DISPLAY_EYE; when it is false the name
        // is SS_DISPLAY_EYE.
        when {
            it -> "SS_NON_DISPLAY_EYE"
            else -> "SS_DISPLAY_EYE"
        }
    },

    containerInit = containerInit,

    editTextInit = {

        // show the text as plain text while visible, masked otherwise
        passwordVisible.map {
            if (it) {
                // Both branches keep TYPE_CLASS_TEXT and change only the variation bits, so
                // switching visibility never changes the text class.
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }.subscribe(::setInputType).addTo(disposable)

        bindTwoWayText(password).addTo(disposable)

        editTextInit()
    },

    iconContainerInit = {
        setDefaultExclusiveOnClick(key = "passwordVisible") { toggle(passwordVisible) }

        iconContainerInit()
    },

    iconInit = iconInit,

    disposable = disposable
)
