/*
 * Once the fragment's view exists, looks up a callback id in the fragment's router parameter and
 * publishes the id paired with the fragment on the router's callbacks stream. It also holds a
 * deferred result for the fragment.
 */
package simplex.laguna.ui.router

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.fragment.BaseLifecycleDelegate
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred

class ModalEventMixin(fragment: Fragment): BaseLifecycleDelegate(fragment) {
    val result = CompletableDeferred<Any>()

    fun resultDeferred(): CompletableDeferred<Any> { return result }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragment = this.fragmentRef.get() ?: return
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // An event is sent only when the arguments hold a Map under lgRouterParam whose
            // modalEventAware:callbackId entry is a String. Missing arguments or any other shape
            // stop here without a message.
            fragment.arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*,*>
        } else {
            @Suppress("DEPRECATION")
            fragment.arguments?.getSerializable("lgRouterParam") as? Map<*,*>
        })?.get("modalEventAware:callbackId")?.let { it as? String }?.apply {
            val router = fragment.findRouter()
            router?.callbacks?.onNext(this to fragment)
        }
    }
}
