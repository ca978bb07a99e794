package jp.ne.alravel.sasanqua.repository

import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * Base of the order repositories: the NDP client for reads and the one for posting orders,
 * resolved by the same tags as in NdpClientHolder.
 */
abstract class BaseRepository(override val kodein: Kodein) : KodeinAware {
    private val readClient: OkHttpClient by instance("ndp")
    private val orderClient: OkHttpClient by instance("ndpPostOrder")

    fun getNdpClient(): OkHttpClient = readClient

    fun getNdpPostOrderClient(): OkHttpClient = orderClient
}
