package jp.ne.alravel.sasanqua.app

import android.app.Application
import jp.ne.alravel.sasanqua.initialize.application.ThemeInitializer
import jp.ne.alravel.sasanqua.initialize.application.ValidationInitializer
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.androidXModule
import simplex.laguna.util.subscriber.NetworkAvailability

/**
 * The app's process: holds the Kodein container every screen and service resolves from (the android
 * module and [appModule]), gives the network check its context, and registers the style rules
 * and the validation error handler before any screen is built.
 */
open class SasanquaApplication : Application(), KodeinAware {
    override val kodein = Kodein.lazy {
        import(androidXModule(this@SasanquaApplication))
        import(appModule(this@SasanquaApplication))
    }

    override fun onCreate() {
        super.onCreate()
        NetworkAvailability.attach(this)
        ThemeInitializer().initialize(this)
        ValidationInitializer(kodein).showValidationErrors()
    }
}
