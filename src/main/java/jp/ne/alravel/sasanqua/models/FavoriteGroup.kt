/*
 * Mutable favorite group model keyed by groupId; copyTo overwrites every field of the target with
 * this instance's values, including its key.
 */
package jp.ne.alravel.sasanqua.models

data class FavoriteGroup(
  var groupId: Int,
  var name: String? = null,
  var sortOrder: Int,
) : Model, Copyable<FavoriteGroup> {
  companion object {
    private const val serialVersionUID: Long = 1L
  }

  override val primaryKey: Any
    get() = groupId

  override fun copyTo(model: FavoriteGroup) {
    model.groupId = groupId
    model.name = name
    model.sortOrder = sortOrder
  }
}
