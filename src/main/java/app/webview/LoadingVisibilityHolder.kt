/*
 * Holds a boolean subject, starting false, that tells whether loading is shown.
 */
package app.webview

import simplex.laguna.core.rx.createBooleanSubject

class LoadingVisibilityHolder {
    val loadingVisibility = createBooleanSubject(false)
}
