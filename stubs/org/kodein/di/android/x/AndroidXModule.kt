// Stand-in for Kodein's androidx module (org.kodein.di.android.x; not served here): the module an
// Application imports first. It binds the Application itself; the app's own module binds Context,
// so this one leaves Context alone.
package org.kodein.di.android.x

import android.app.Application
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

fun androidXModule(app: Application): Kodein.Module = Kodein.Module("androidXModule") {
    bind<Application>() with instance(app)
}
