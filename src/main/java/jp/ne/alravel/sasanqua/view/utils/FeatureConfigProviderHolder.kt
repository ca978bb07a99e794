package jp.ne.alravel.sasanqua.view.utils

import org.kodein.di.KodeinAware
import org.kodein.di.LateInitKodein

/**
 * featureConfigProviderをObjectで保持する
 */
object FeatureConfigProviderHolder: KodeinAware {
    /**
     * This must be set before featureConfigProvider is first read.
     */
    override val kodein: LateInitKodein = LateInitKodein()

    /** The app's feature switches ([FeatureFlags]); nothing is bound for them in the container. */
    private val featureConfigProvider: FeatureFlags get() = FeatureFlags
}
