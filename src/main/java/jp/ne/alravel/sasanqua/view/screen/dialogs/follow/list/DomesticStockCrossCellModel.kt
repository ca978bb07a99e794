/*
 * Turns a domestic stock cross follow, wrapped in an optional stream, into display pieces: a
 * styled message, an icon file name and a title. Each piece is mapped from the model's follow read
 * as a DomesticStockCrossFollow. Every cross type other than GOLDEN, including none, falls to the
 * dead wording. The cell model itself only adds an identifier for list diffing.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.text.SpannableStringBuilder

import jp.ne.alravel.sasanqua.R

import app.util.getLocalizedName

import jp.ne.alravel.sasanqua.enums.CrossType
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.models.DomesticStockCrossFollow

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.core.rx.unwrapOptionalOrDefault
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces

import io.reactivex.Observable
import jp.ne.alravel.sasanqua.models.Follow

/**
 * メッセージ段落作成
 */
fun Observable<RxOptional<DomesticStockCrossCellModel>>.buildFollowMessage(context: Context): Observable<SpannableStringBuilder>
        = this.mapOptional {
    val builder = SpannableStringBuilder()
    val prefix = context.getString(R.string.follow_holding_asset_message_prefix)
    // When the model or the name is absent, string interpolation below renders the text "null" in
    // its place; a missing exchange drops the parentheses.
    val name = (it?.follow as? DomesticStockCrossFollow)?.securityShortName
    val exchange = (it?.follow as? DomesticStockCrossFollow)?.exchange?.getLocalizedName(context)
    val crossType = (it?.follow as? DomesticStockCrossFollow)?.crossType?.getLocalizedName(context)

    // The suffix is picked by comparing localized strings, so a null or non-golden cross type,
    // such as DEAD, gives the dead-cross suffix.
    builder
            .appendPrimaryStyledText(prefix, context.getColorFromTheme(R.attr.lg_color_text))
            .appendStyledText("$name" + (exchange?.let { "（$it）" } ?: ""), AppTypefaces.boldTypeface, context.getColorFromTheme(R.attr.lg_color_text))
            .appendPrimaryStyledText(
                    if (crossType == CrossType.GOLDEN.getLocalizedName(context)) context.getString(R.string.follow_golden_cross_message_suffix)
                    else context.getString(R.string.follow_dead_cross_message_suffix),
                    context.getColorFromTheme(R.attr.lg_color_text)
            )
}.unwrapOptional()

/**
 * アイコン用画像ファイル名
 */
fun Observable<RxOptional<DomesticStockCrossCellModel>>.crossIcon(context: Context): Observable<String>
        = this.mapOptional {
    // The cast is unchecked, so every model on this stream is expected to hold a
    // DomesticStockCrossFollow; a null cross type picks "dead".
    if ((it?.follow as DomesticStockCrossFollow).crossType == CrossType.GOLDEN)
        "golden"
    else
        "dead"
}.unwrapOptionalOrDefault()

/**
 * 「ゴールデンクロス」かどうか
 *
 * @return true:ゴールデン / false:デッド / null:なし
 */
fun DomesticStockCrossCellModel.isGoldenCross(): Boolean? {
    (this.follow as? DomesticStockCrossFollow)?.crossType ?: return null
    // Reached only with a non-null cross type, so this returns true or false; the early return
    // covers a missing type or another follow kind.
    return (this.follow as? DomesticStockCrossFollow)?.crossType == CrossType.GOLDEN
}

/**
 * クロス種別に応じたタイトル文言
 */
fun Observable<RxOptional<DomesticStockCrossCellModel>>.crossTitle(context: Context): Observable<String>
        = this.mapOptional {
    // Same golden-or-dead choice as the icon, resolved to a string resource instead of a file
    // name.
    if ((it?.follow as DomesticStockCrossFollow).crossType == CrossType.GOLDEN)
        context.getString(R.string.follow_golden_cross_title)
    else
        context.getString(R.string.follow_dead_cross_title)
}.unwrapOptionalOrDefault()

class DomesticStockCrossCellModel(follow: Follow) : FollowCellModel(follow) {

    // Falls back from id to creation time to a fixed string, so models lacking both compare as the
    // same item.
    override val diffIdentifier: Any
        get() = follow.id ?: follow.createdTime ?: "DomesticStockGoldenCrossCellModel"
}
