package simplex.laguna.ui.views.list

/**
 * The message is the value, so it also serves as the diff identity.
 */
class EmptyItemModel(message: String) : ValueModel<String>(message)

/**
 * The empty-message row under the name the adapter gives it.
 */
typealias EmptyMessageModel = EmptyItemModel
