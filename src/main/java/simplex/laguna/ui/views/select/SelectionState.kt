/*
 * Holds an optional single-select view model and an optional-text subject.
 */
package simplex.laguna.ui.views.select

import simplex.laguna.core.rx.createOptionalSubject

class SelectionState<T> {
  var viewModel: SingleSelectViewModel<T>? = null
  val textSubject = createOptionalSubject<String>()
}
