package app.daldavik

import io.reactivex.subjects.BehaviorSubject as a_2
import simplex.laguna.core.rx.createBooleanSubject

class LoadingStateHolder {
    /**
     * Starts false, so the loading view stays hidden until a page starts.
     */
    val loadingState: a_2<Boolean> = createBooleanSubject(false)
}
