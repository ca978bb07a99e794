/*
 * Captures the OkHttpClient type for Kodein, and OkHttp3DownloaderProvider wraps this token in TT
 * to fetch the untagged client.
 */
package jp.ne.alravel.sasanqua.app

import okhttp3.OkHttpClient
import org.kodein.di.TypeReference

class OkHttpClientTypeToken : TypeReference<OkHttpClient>()
