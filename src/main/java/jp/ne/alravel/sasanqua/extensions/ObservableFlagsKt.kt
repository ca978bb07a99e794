package jp.ne.alravel.sasanqua.extensions

import io.reactivex.Observable
import io.reactivex.functions.Function
import simplex.laguna.application.mixin.ApiLoadingHost

// Emits true whenever at least one of the observed flags is true.
fun ApiLoadingHost.combineFlags(keys: List<String>): Observable<Boolean> {
  // combineLatest emits nothing until every flag has emitted at least once.
  return Observable.combineLatest(keys.map { loadingObservable(it) }, Function {
    val list = it.map { it as Boolean }
    list.any { it }
  })
}

/** combineFlags under the name the list screens use. */
fun ApiLoadingHost.loadingAny(keys: List<String>): Observable<Boolean> = combineFlags(keys)

/** [combineFlags] in the static form, the host passed first. */
@JvmName("combineFlagsOf") fun combineFlags(host: ApiLoadingHost, keys: List<String>): Observable<Boolean> = host.combineFlags(keys)
