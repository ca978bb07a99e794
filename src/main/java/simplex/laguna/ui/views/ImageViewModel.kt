package simplex.laguna.ui.views

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject

open class ImageViewModel (
    val imageResource: BehaviorSubject<RxOptional<Int>> = createOptionalSubject(null)
)
