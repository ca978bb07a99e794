/*
 * Value object for one cell action: an event identifier, the section and target models it came
 * from, and an optional user object. Equality checks every field, so two events for the same
 * action on the same row compare equal.
 */
package simplex.laguna.ui.views.list

class ActionCellEvent(
    val identifier: String,
    private val sectionObject: BindingListItemModel,
    val target: BindingListItemModel,
    private val userObject: Any? /*must have correct equals and hashCode*/
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionCellEvent) return false

        if (identifier != other.identifier) return false
        if (sectionObject != other.sectionObject) return false
        if (target != other.target) return false
        if (userObject != other.userObject) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + sectionObject.hashCode()
        result = 31 * result + target.hashCode()
        // A null user object hashes as 0, which matches equals treating two null user objects as
        // equal.
        result = 31 * result + (userObject?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ActionCellEvent(identifier=$identifier, sectionObject=$sectionObject, target=$target, userObject=$userObject)"
}
