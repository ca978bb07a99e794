package jp.ne.alravel.sasanqua.view.utils

import org.kodein.di.KodeinAware
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

/**
 * featureConfigProviderをObjectで保持する
 */
object FeatureConfigProviderHolder: KodeinAware {
    /**
     * This must be set before featureConfigProvider is first read.
     */
    override val kodein: LateInitKodein = LateInitKodein()

    private val featureConfigProvider: FeatureConfigProvider by instance()
}
