/*
 * Favorite market index entry with the same fields as FavoriteIndex: code serves as primaryKey,
 * sortOrder and initialSortOrder default to 0, and visible defaults to false.
 */
package jp.ne.alravel.sasanqua.models

data class FavoriteMarketIndex(
  var code: String,
  var sortOrder: Int = 0,
  var initialSortOrder: Int = 0,
  var visible: Boolean = false,
) : Model, Copyable<FavoriteMarketIndex> {
  companion object {
    private const val serialVersionUID: Long = 1L
  }

  override val primaryKey: Any
    get() = code

  override fun copyTo(model: FavoriteMarketIndex) {
    model.code = code
    model.sortOrder = sortOrder
    model.initialSortOrder = initialSortOrder
    model.visible = visible
  }
}
