/*
 * Holds an optional image resource id in a BehaviorSubject that starts empty, and exposes the same
 * subject under a second name.
 */
package simplex.laguna.ui.views

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject

open class ImageViewModel (
    val imageResource: BehaviorSubject<RxOptional<Int>> = createOptionalSubject(null)
) {
    /** [imageResource] under the name some cells use. */
    val imageResId: BehaviorSubject<RxOptional<Int>> get() = imageResource
}
