package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.initialize.createInitializers
import org.kodein.di.TT
import org.kodein.di.DKodein
import simplex.laguna.util.initializer.AppInitializer
import simplex.laguna.util.initializer.InitializeStateHolder

/**
 * Builds the AppInitializer. Its state holder is looked up in the container rather than created
 * here.
 */
internal object AppInitializerBinding : (DKodein) -> AppInitializer {
    override fun invoke(singleton: DKodein): AppInitializer {
        val holder: InitializeStateHolder = singleton.Instance(TT(InitializeStateHolderTypeToken()), null)
        // Builds the initializer on the shared state holder and registers the app's initialization steps.
        return AppInitializer(holder).apply {
            // The += appends, so any entries AppInitializer starts with stay ahead of these.
            items += createInitializers(singleton.kodein)
        }
    }
}
