/*
 * Serves as a base for classes that need HTTP clients. It pulls four OkHttpClient instances from
 * Kodein by tag, each resolved lazily on first access. The public properties and the functions
 * ending in 2 return the same instances as the protected fields, so every name reaches one client
 * per tag. NdpClientHolderImpl adds only an open concrete subclass.
 */
package jp.ne.alravel.sasanqua.repository

import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

abstract class NdpClientHolder(override val kodein: Kodein): KodeinAware {
    protected val ndpClient: OkHttpClient by instance("ndp")
    protected val ndpLongTimeoutClient: OkHttpClient by instance("ndpLongTimeout")
    protected val ndpPostOrderClient: OkHttpClient by instance("ndpPostOrder")
    protected val ndpNomuraInfoClient: OkHttpClient by instance("ndpNomuraInfo")

    val client: OkHttpClient
        get() = ndpClient

    val longTimeoutClient: OkHttpClient
        get() = ndpLongTimeoutClient

    val informationClient: OkHttpClient
        get() = ndpNomuraInfoClient

    val postOrderClient: OkHttpClient
        get() = ndpPostOrderClient

    fun getNdpClient2(): OkHttpClient = ndpClient

    fun getNdpLongTimeoutClient2(): OkHttpClient = ndpLongTimeoutClient

    fun getNdpNomuraInfoClient2(): OkHttpClient = ndpNomuraInfoClient

    /**
     * The holder as a base class of its own, for repositories that extend it by this name.
     */
    open class NdpClientHolderImpl(kodein: Kodein) : NdpClientHolder(kodein)

    companion object
}
