/*
 * Holds the page-loading flag as a subject that replays its latest value.
 */
package app.daldavik

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.createBooleanSubject

class LoadingStateHolder {
    val loadingState: BehaviorSubject<Boolean> = createBooleanSubject(false)
}
