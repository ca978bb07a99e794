package jp.ne.alravel.sasanqua.app

import com.squareup.picasso.OkHttp3Downloader
import org.kodein.di.DKodein
import org.kodein.di.TT

/**
 * Wraps the client resolved via OkHttpClientTypeToken in a downloader instead of building another
 * client.
 */
class OkHttp3DownloaderProvider {
    // Looks up the untagged OkHttpClient binding and hands it to the downloader
    operator fun invoke(singleton: DKodein): OkHttp3Downloader =
        OkHttp3Downloader(singleton.Instance(TT(OkHttpClientTypeToken()), null))
}
