/*
 * Base presenter for add-to-favorite dialogs. onLoad starts the subclass's fetch as a
 * lifecycle-bound effect, and render sends a tapped group to registerFavorite.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.Disposable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.rx.useEffect

abstract class BaseFavoriteAddPresenter<VM : BaseFavoriteAddViewModel>(override val kodein: Kodein) : KodeinAware {

    fun onLoad(lifecycle: Lifecycle) {
        // fetch is passed by reference with an empty dependency list, and its returned Disposable
        // goes to useEffect.
        useEffect(lifecycle, ::fetch, listOf())
    }

    abstract fun fetch(): Disposable

    abstract fun registerFavorite(group: FavoriteGroupModel, context: Context)

    // A tapped group row registers the stock there
    fun render(model: FavoriteGroupModel, context: Context) = registerFavorite(model, context)
}
