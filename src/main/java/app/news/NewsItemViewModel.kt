package app.news

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.extensions.toMonthDayHourMinuteString
import jp.ne.alravel.sasanqua.models.NewsReport

/**
 * 個別のニュースの情報を表示するためのView Modelクラス
 *
 * @property report モデルクラス
 */
class NewsItemViewModel(report: NewsReport) {
    /**
     * 内部で利用するモデルクラス
     */
    val report: NewsReport = report

    /**
     * ニュースのタイトル
     */
    val title: String = report.title ?: ""

    /**
     * サムネイルのURL
     */
    private val thumbnailUrl: String = report.thumbnailUrl ?: ""

    /**
     * サムネイルを持っているか
     */
    private val hasThumbnail: Boolean = thumbnailUrl.isNotBlank()

    /**
     * ニュースの日付を表示用に変換して取得する
     *
     * @param context アプリケーションのコンテキスト
     * @return 表示用の文字列
     */
    fun getDateText(context: Context): String {
        // A missing date gives an empty string rather than null, so views can show it directly.
        return report.dateTime?.toMonthDayHourMinuteString(context) ?: ""
    }

    /**
     * ニュースのカテゴリーを表示用に変換して取得する
     *
     * @param context アプリケーションのコンテキスト
     * @return 表示用の文字列
     */
    fun getCategoryText(context: Context): String {
        // A missing category also gives an empty string instead of null.
        return report.category?.getLocalizedName(context) ?: ""
    }

}
