/*
 * Builds a tappable menu tile out of nested view DSL calls: an icon, an optional badge, and a
 * title of one or two lines, all stacked inside a rounded ripple container 105dp tall. The text
 * and icon colours come from state style lists that pick a disabled or primary text colour. They
 * follow the container's enabled flag either through duplicated parent state or by copying the
 * enabled value directly. The badge's visibility and text are driven by Rx streams whose
 * subscriptions go into the caller's CompositeDisposable, so the caller controls when they stop.
 */
package jp.ne.alravel.sasanqua.view.components

import simplex.laguna.ui.views.column
import simplex.laguna.ui.views.flexRow
import simplex.laguna.ui.views.lgIcon
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgLabelXXS
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.maskedRipple
import android.view.Gravity
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import org.jetbrains.anko.dip
import simplex.laguna.ui.extensions.applyTextOptions
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.utils.setExclusiveOnClick

/**
 * Adds the tile to the receiving ViewManager and returns nothing. The disposable must outlive the
 * view; disposing or clearing it stops later badge visibility and text updates.
 */
fun ViewManager.iconMenuButton(
    title: String,
    iconName: String,
    disposable: CompositeDisposable,
    enabled: Boolean = true,
    iconMenuButtonBadge: SearchStateHolder? = null,
    customAction: (() -> Unit)? = null
) {
    column {
        maskedRipple {
            // This flag is what the state style lists and the children with duplicated parent
            // state react to, so passing false greys out the whole tile.
            isEnabled = enabled

            mergeStyle {
                backgroundColorAttr = R.attr.lg_color_background
                cornerRadius = it.dip(12).toFloat()
                height = it.dip(105)
                justifyContent = YogaJustify.SPACE_BETWEEN

                // A state list with a negated state_enabled entry matches when the view is
                // disabled. The other entry matches when it is enabled, which gives one colour for
                // each state.
                stateStyleList = StateStyleList().apply {
                    addState(
                        intArrayOf(-android.R.attr.state_enabled), styleOf {
                            colorAttr = R.attr.lg_color_disabled_text
                        }
                    )
                    addState(
                        intArrayOf(android.R.attr.state_enabled), styleOf {
                            colorAttr = R.attr.lg_color_primary_text
                        }
                    )
                }
            }

            // The icon is created with empty text and filled afterwards. The chained
            // setIconicsText wraps iconName in braces before applying it.
            lgIcon("") {
                mergeStyle {
                    alignSelf = YogaAlign.CENTER
                    fontSize = it.dip(42)
                    marginTop = it.dip(20)
                    height = it.dip(42)
                    position = YogaPositionType.ABSOLUTE

                    stateStyleList = StateStyleList().apply {
                        addState(
                            intArrayOf(-android.R.attr.state_enabled), styleOf {
                                colorAttr = R.attr.lg_color_disabled_text
                            }
                        )
                        addState(
                            intArrayOf(android.R.attr.state_enabled), styleOf {
                                colorAttr = R.attr.lg_color_primary_text
                            }
                        )
                    }

                    // Without duplicated parent state the icon would keep its own enabled state,
                    // and its colour would not follow the ripple's isEnabled.
                    this@lgIcon.isDuplicateParentStateEnabled = true
                }
            }.setIconicsText("{$iconName}")

            // With no state holder there is no badge view at all, rather than a hidden one.
            if (iconMenuButtonBadge != null) {
                lgView {
                    setStyleClasses("justify-center")

                    mergeStyle {
                        backgroundColorAttr = R.attr.lg_color_badge
                        cornerRadius = context.dip(10).toFloat()
                        height = context.dip(20)
                        position = YogaPositionType.ABSOLUTE
                        top = context.dip(5)
                        right = context.dip(8)
                        paddingHorizontal = context.dip(3)
                        width = context.dip(33)
                    }

                    // Each emission of isEnabled is mapped to the badge's yoga visibility, so the
                    // badge shows or hides as that stream changes.
                    iconMenuButtonBadge.isEnabled.subscribe(yogaVisibility()).addTo(disposable)

                    lgLabel {
                        setStyleClasses("text-3xs text-align-center")

                        mergeStyle {
                            colorAttr = R.attr.lg_color_badge_text
                        }

                        applyTextOptions(true)

                        // The badge text is replaced on every emission of value. Long text has to
                        // fit in the fixed 33dp width.
                        iconMenuButtonBadge.value
                            .subscribe(text())
                            .addTo(disposable)
                    }
                }
            }

            // This is the label box that holds the title. It is absolutely positioned and centred,
            // with its top offset chosen from the number of title lines.
            lgView {
                isEnabled = enabled

                // Move the label box up when the title has two lines
                val split = title.lines()
                // For example, "Saved\nSearch" splits into two lines, giving a top of 65dp, while
                // "Settings" gives 73dp. A trailing newline such as "A\n" also yields two lines,
                // one of them empty. Three or more lines fall back to 73dp and show only the first
                // two.
                val topHeight = if (split.size == 2) 65f else 73f

                mergeStyle {
                    alignSelf = YogaAlign.CENTER
                    height = it.dip(36)

                    marginBottom = it.dip(4)
                    position = YogaPositionType.ABSOLUTE
                    top = it.dip(topHeight)
                }

                flexRow {
                    isEnabled = enabled

                    mergeStyle {
                        justifyContent = YogaJustify.CENTER
                        alignItems = YogaAlign.CENTER
                    }

                    // split[0] always exists because lines() returns at least one element, even
                    // for an empty title.
                    lgLabelXXS(split[0]) {
                        mergeStyle {
                            gravity = Gravity.CENTER

                            stateStyleList = StateStyleList().apply {
                                addState(
                                    intArrayOf(-android.R.attr.state_enabled), styleOf {
                                        colorAttr = R.attr.lg_color_disabled_text
                                    }
                                )
                                addState(
                                    intArrayOf(android.R.attr.state_enabled), styleOf {
                                        colorAttr = R.attr.lg_color_primary_text
                                    }
                                )
                            }

                            this@lgLabelXXS.isDuplicateParentStateEnabled = true
                        }
                    }
                }

                // The second line becomes its own label, added directly to the label box rather
                // than to the row. It also sets its own enabled flag alongside the duplicated
                // parent state.
                split.getOrNull(1)?.let { subtitle ->
                    lgLabelXXS(subtitle) {
                        isEnabled = enabled

                        mergeStyle {
                            gravity = Gravity.CENTER
                            stateStyleList = StateStyleList().apply {
                                addState(
                                    intArrayOf(-android.R.attr.state_enabled), styleOf {
                                        colorAttr = R.attr.lg_color_disabled_text
                                    }
                                )
                                addState(
                                    intArrayOf(android.R.attr.state_enabled), styleOf {
                                        colorAttr = R.attr.lg_color_primary_text
                                    }
                                )
                            }

                            this@lgLabelXXS.isDuplicateParentStateEnabled = true
                        }
                    }
                }
            }

            // The click handler is always installed. When customAction is null, a tap runs
            // nothing.
            setExclusiveOnClick {
                customAction?.let { it() }
            }
        }
    }
}
