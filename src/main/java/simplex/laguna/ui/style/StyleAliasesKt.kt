/*
 * Gives each style operation many more call names, each one a single forward. The operations are
 * setting a view's rule, merging a builder block or a rule into its style, combining rules,
 * building a rule from a block, applying class strings, and running a hook after styling. Several
 * properties read style or className and write through setStyleRule or a direct className
 * assignment. One name can stand for different operations depending on the argument type.
 * styleWith takes a rule, a block, or (top level) a vararg of rules. style takes a rule, a block
 * or a class string. applyStyle with a view first takes a rule or a block, and as an extension it
 * takes a class string. Many top-level forms carry a JvmName because, on the JVM, an extension's
 * receiver becomes its first parameter, and same-named forms would otherwise clash.
 */
package simplex.laguna.ui.style

import android.content.Context
import android.view.View

// The operations of ViewStyleExtensionsKt and StyleRuleKt under the other names the app's files
// call them by; each forwards to the one implementation.

// set the view's rule (null: none)

fun View.applyStyleRule(rule: StyleRule?) = setStyleRule(rule)
/**
 * Every name in this group calls setStyleRule with the rule exactly as given, null included.
 */
fun View.applyRule(rule: StyleRule?) = setStyleRule(rule)
fun View.initStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.setStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.applyViewStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.applyBaseStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.applyDefaultStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.replaceStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.applyStyleRules(rule: StyleRule?) = setStyleRule(rule)
fun View.applyButtonStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.applyStyleSheet(rule: StyleRule?) = setStyleRule(rule)
fun View.applyStyleBlock(rule: StyleRule?) = setStyleRule(rule)
fun View.styleWith(rule: StyleRule?) = setStyleRule(rule)
fun View.styleView(rule: StyleRule?) = setStyleRule(rule)
fun View.applyInitialStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.initStyleRule(rule: StyleRule?) = setStyleRule(rule)
fun View.setBaseStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.setRule(rule: StyleRule?) = setStyleRule(rule)
fun View.withStyleRule(rule: StyleRule?) = setStyleRule(rule)
fun View.applyRuleOpt(rule: StyleRule?) = setStyleRule(rule)
fun View.setStyleRules(rule: StyleRule?) = setStyleRule(rule)
fun View.applyRules(rule: StyleRule?) = setStyleRule(rule)
fun View.setStateStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.applySwitchStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.setSwitchRule(rule: StyleRule?) = setStyleRule(rule)
fun View.overrideStyle(rule: StyleRule?) = setStyleRule(rule)
fun View.applyLayoutStyle(rule: StyleRule?) = setStyleRule(rule)
/**
 * The no-argument overload passes null, while applyDefaultStyle(rule) forwards its argument. The
 * two share a name but not a call.
 */
fun View.applyDefaultStyle() = setStyleRule(null)
/**
 * The JvmName is needed because the View.applyStyleRules extension above already compiles to
 * applyStyleRules(View, StyleRule).
 */
@JvmName("applyStyleRulesTo") fun applyStyleRules(view: View, rule: StyleRule?) = view.setStyleRule(rule)
/**
 * Reading gives the view's style, and writing goes through setStyleRule, so both halves of the
 * property use the same calls as the functions.
 */
var View.rule: StyleRule?
    get() = style
    /**
     * The setter is renamed because its default JVM name, setRule(View, StyleRule), is already
     * taken by the View.setRule extension above.
     */
    @JvmName("assignRule") set(value) = setStyleRule(value)

// merge a block into the view's style
fun View.configure(initializer: StyleBuilder.(context: Context) -> Unit) = mergeStyle(initializer)
/**
 * Each name here forwards the receiver block to mergeStyle unchanged. The block gets the builder
 * as this and a Context argument.
 */
fun View.setStyleBlock(initializer: StyleBuilder.(context: Context) -> Unit) = mergeStyle(initializer)
fun View.applyStyleWith(initializer: StyleBuilder.(context: Context) -> Unit) = mergeStyle(initializer)
fun View.applyStyleBinding(initializer: StyleBuilder.(context: Context) -> Unit) = mergeStyle(initializer)
fun View.styleWith(initializer: StyleBuilder.(context: Context) -> Unit) = mergeStyle(initializer)
fun View.applyStyleBlock(initializer: StyleBuilder.(context: Context) -> Unit) = mergeStyle(initializer)
/**
 * Takes a plain one-argument lambda that receives no Context. It is adapted by calling it with the
 * builder as its argument.
 */
fun View.customStyle(initializer: (StyleBuilder) -> Unit) = mergeStyle { initializer(this) }

// merge a rule on top of the view's style
fun View.appendStyle(rule: StyleRule?) = mergeStyle(rule)
/**
 * The rule overloads of mergeStyle, as opposed to the block overloads above. A null rule is passed
 * through as is.
 */
fun View.addStyleRule(rule: StyleRule?) = mergeStyle(rule)
fun View.applyMergedStyle(rule: StyleRule?) = mergeStyle(rule)
fun View.applyCombinedStyle(rule: StyleRule?) = mergeStyle(rule)

// combine rules into one
fun mergeRules(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
/**
 * All these names make the same vararg call. Null entries are handed on as they are, and the
 * declared result is a non-null StyleRule.
 */
fun combineStyleRules(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun combine(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun styleRuleOf(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun combineStyles(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun mergeStyleRules(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun mergeStyles(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun styleRules(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun createStyleRule(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun styleRulesOf(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun composeRules(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun stylesOf(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun composeStyleRules(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun joinRules(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun styleRuleFrom(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun merge(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun composeStyle(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
fun composeStyles(vararg styles: StyleRule?): StyleRule = combineRules(*styles)
/**
 * Top-level vararg form. It does not clash with View.styleWith(rule) on the JVM, because that one
 * compiles to styleWith(View, StyleRule).
 */
fun styleWith(vararg styles: StyleRule?): StyleRule = combineRules(*styles)

// build a rule from a block
fun createStyleRule(initializer: StyleBuilder.(context: Context) -> Unit): StyleRule = styleRule(initializer)

// add class names
fun View.setStyleClasses(classNames: String) = applyClasses(classNames)
/**
 * Every name from here to withStyleClasses passes the whole string to applyClasses. Splitting it
 * into separate classes is left to applyClasses.
 */
fun View.applyStyleClasses(classNames: String) = applyClasses(classNames)
fun View.applyClassNames(classNames: String) = applyClasses(classNames)
fun View.styleClass(classNames: String) = applyClasses(classNames)
fun View.applyStyleClass(classNames: String) = applyClasses(classNames)
fun View.styleClasses(classNames: String) = applyClasses(classNames)
fun View.setClasses(classNames: String) = applyClasses(classNames)
fun View.className(classNames: String) = applyClasses(classNames)
fun View.setClassNames(classNames: String) = applyClasses(classNames)
fun View.setStyleClass(classNames: String) = applyClasses(classNames)
fun View.addStyleClasses(classNames: String) = applyClasses(classNames)
fun View.classNames(classNames: String) = applyClasses(classNames)
fun View.classes(classNames: String) = applyClasses(classNames)
fun View.addClass(classNames: String) = applyClasses(classNames)
fun View.applyClass(classNames: String) = applyClasses(classNames)
fun View.applyStyleString(classNames: String) = applyClasses(classNames)
fun View.addClasses(classNames: String) = applyClasses(classNames)
fun View.styleClassNames(classNames: String) = applyClasses(classNames)
fun View.applyStyleSheet(classNames: String) = applyClasses(classNames)
fun View.applyStyleName(classNames: String) = applyClasses(classNames)
fun View.applyClassName(classNames: String) = applyClasses(classNames)
fun View.applyCss(classNames: String) = applyClasses(classNames)
fun View.setStyleName(classNames: String) = applyClasses(classNames)
fun View.addClassNames(classNames: String) = applyClasses(classNames)
fun View.setCssClasses(classNames: String) = applyClasses(classNames)
fun View.flexClasses(classNames: String) = applyClasses(classNames)
fun View.spliceDefaultStyle(classNames: String) = applyClasses(classNames)
fun View.applyBuilder(classNames: String) = applyClasses(classNames)
fun View.applyStyleAttribute(classNames: String) = applyClasses(classNames)
fun View.applyCssClass(classNames: String) = applyClasses(classNames)
fun View.flexClassNames(classNames: String) = applyClasses(classNames)
fun View.css(classNames: String) = applyClasses(classNames)
fun View.applyStyleText(classNames: String) = applyClasses(classNames)
fun View.lgStyle(classNames: String) = applyClasses(classNames)
fun View.applyCssClasses(classNames: String) = applyClasses(classNames)
fun View.style2(classNames: String) = applyClasses(classNames)
fun View.setStyles(classNames: String) = applyClasses(classNames)
fun View.applySpacing(classNames: String) = applyClasses(classNames)
fun View.styleBy(classNames: String) = applyClasses(classNames)
fun View.withStyleClasses(classNames: String) = applyClasses(classNames)
/**
 * Static form with the view first; it calls applyClasses on that view.
 */
fun inflateStyleClasses(view: View, classNames: String) = view.applyClasses(classNames)
/**
 * Unlike the function forms, these properties assign className directly rather than calling
 * applyClasses, and reading gives className back.
 */
var View.styleClass: String
    get() = className
    /**
     * Renamed because setStyleClass(View, String) is already the JVM signature of the
     * setStyleClass extension above.
     */
    @JvmName("assignStyleClass") set(value) { className = value }
/**
 * Same pair over className.
 */
var View.classes: String
    get() = className
    /**
     * Renamed because the View.setClasses extension above already compiles to setClasses(View,
     * String).
     */
    @JvmName("assignClasses") set(value) { className = value }
/**
 * Same pair over className.
 */
var View.classNames: String
    get() = className
    /**
     * Renamed because the View.setClassNames extension above already compiles to
     * setClassNames(View, String).
     */
    @JvmName("assignClassNames") set(value) { className = value }
/**
 * No JvmName is needed: setClassesFont matches no function in this file.
 */
var View.classesFont: String
    get() = className
    set(value) { className = value }
/**
 * Another plain read/write of className; setCssName clashes with nothing.
 */
var View.cssName: String
    get() = className
    set(value) { className = value }

// run a hook after styling
fun View.setStyleListener(consumer: (View) -> Unit) = applyStyleConsumer(consumer)
/**
 * The hook runs with the view handed over by applyStyleConsumer as its receiver, so the block can
 * call view members without it.
 */
fun <T : View> T.setStyleCallback(consumer: T.() -> Unit) = applyStyleConsumer { it.consumer() }
/**
 * Reads and writes the whole style rule through style and setStyleRule, the same as the rule
 * property.
 */
var View.backgroundColors: StyleRule?
    get() = style
    set(value) = setStyleRule(value)

// the same with the view as first argument
@JvmName("setStyleRuleOf") fun setStyleRule(view: View, rule: StyleRule?) = view.setStyleRule(rule)
/**
 * Renamed because the View.applyRule extension above compiles to applyRule(View, StyleRule).
 */
@JvmName("applyRuleTo") fun applyRule(view: View, rule: StyleRule?) = view.setStyleRule(rule)
@JvmName("applyStyleTo") fun applyStyle(view: View, rule: StyleRule?) = view.setStyleRule(rule)
/**
 * Renamed because the View.applyClassNames extension above compiles to applyClassNames(View,
 * String).
 */
@JvmName("applyClassNamesTo") fun applyClassNames(view: View, classNames: String) = view.applyClasses(classNames)
/**
 * Renamed because the View.applyStyleString extension above compiles to applyStyleString(View,
 * String).
 */
@JvmName("applyStyleStringTo") fun applyStyleString(view: View, classNames: String) = view.applyClasses(classNames)
/**
 * The extension applyStyle takes a class string, while the top-level applyStyle takes a rule or a
 * block.
 */
fun View.applyStyle(classNames: String) = applyClasses(classNames)
/**
 * Three overloads named style: a rule goes to setStyleRule, a block to mergeStyle and a string to
 * applyClasses.
 */
fun View.style(rule: StyleRule?) = setStyleRule(rule)
fun View.style(initializer: StyleBuilder.(context: Context) -> Unit) = mergeStyle(initializer)
/**
 * Merges the block into the given view's style, the static counterpart of the style(block)
 * overload.
 */
@JvmName("mergeStyleTo") fun applyStyle(view: View, initializer: StyleBuilder.(context: Context) -> Unit) = view.mergeStyle(initializer)
/**
 * Despite its type, this reads and writes className.
 */
var View.backgroundColorRsc: String
    get() = className
    set(value) { className = value }
/**
 * Reads style and writes through setStyleRule. Its setter owns the unrenamed JVM name
 * setStyleRule(View, StyleRule).
 */
var View.styleRule: StyleRule?
    get() = style
    set(value) = setStyleRule(value)
/**
 * The function styleRule takes a class string and applies it with applyClasses. It shares its name
 * with the property above, which holds a rule.
 */
fun View.styleRule(classNames: String) = applyClasses(classNames)
/**
 * Builds a new rule from the block, like createStyleRule(initializer).
 */
@JvmName("styleRuleOfBlock") fun styleRuleOf(initializer: StyleBuilder.(context: Context) -> Unit): StyleRule = styleRule(initializer)
/**
 * The string overload of style, forwarding to applyClasses.
 */
fun View.style(classNames: String) = applyClasses(classNames)
/**
 * Static form: merges the block into the given view's style.
 */
@JvmName("mergeStyleOf") fun mergeStyle(view: View, initializer: StyleBuilder.(context: Context) -> Unit) = view.mergeStyle(initializer)
