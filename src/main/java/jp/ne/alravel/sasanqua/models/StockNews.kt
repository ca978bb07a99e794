package jp.ne.alravel.sasanqua.models

import java.util.Date

/**
 * 銘柄のニュース情報が保持されたクラスです。
 *
 * @property id ニュースID
 * @property title ニュースタイトル
 * @property body ニュース本文
 * @property dateTime ニュース日時
 * @property relatedCodes 関連銘柄一覧
 */
class StockNews(
  var id: String,
  var title: String,
  var body: String,
  var dateTime: Date? = null,
  var relatedCodes: List<String>
) : Model, Copyable<StockNews> {

  companion object {
    private const val serialVersionUID = 1L
  }

  /**
   * dateTime and relatedCodes are assigned by reference, so afterwards both objects share the same
   * Date and list instances.
   */
  override fun copyTo(model: StockNews) {
    model.id = id
    model.title = title
    model.body = body
    model.dateTime = dateTime
    model.relatedCodes = relatedCodes
  }
}
