/*
 * Mutable favorite index entry keyed by its code, holding current and initial sort positions plus
 * visibility; copyTo writes all four fields into another instance.
 */
package jp.ne.alravel.sasanqua.models

data class FavoriteIndex(
  var code: String,
  var sortOrder: Int = 0,
  var initialSortOrder: Int = 0,
  var visible: Boolean = false,
) : Model, Copyable<FavoriteIndex> {
  companion object {
    private const val serialVersionUID: Long = 1L
  }

  override val primaryKey: Any
    get() = code

  override fun copyTo(model: FavoriteIndex) {
    model.code = code
    model.sortOrder = sortOrder
    model.initialSortOrder = initialSortOrder
    model.visible = visible
  }
}
