/*
 * Fetches operator notices through an API built on ndpNomuraInfoClient. The emergency list and the
 * one-time list each come from their own endpoint. The interface adds default fetch methods on top
 * of them. The emergency list is returned as it comes back, null included. The one-time list never
 * comes back as null from its fetch method.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.NomuraInformationControllerAPI
import jp.ne.alravel.sasanqua.models.NomuraInformationResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class NomuraInformationRepositoryImpl(override val kodein: Kodein) : NdpClientHolder(kodein),
    NomuraInformationRepository {

    /**
     * This API uses ndpNomuraInfoClient, not the ndpClient used by the other repositories.
     */
    private val api: NomuraInformationControllerAPI by newInstance { NomuraInformationControllerAPI(ndpNomuraInfoClient) }

    override suspend fun getNomuraInformations(): List<NomuraInformationResult>? {
        return api.getEmergencyInfo()
    }

    override suspend fun getNomuraInformationDetails(): List<NomuraInformationResult>? {
        return api.getOnetimeInfo()
    }
}

/**
 * Operator notices shown at start-up: the emergency notices and the one-time notices.
 */
interface NomuraInformationRepository {
    /**
     * The result can be null, and fetchInformationList passes that null on to its callers.
     */
    suspend fun getNomuraInformations(): List<NomuraInformationResult>?

    suspend fun getNomuraInformationDetails(): List<NomuraInformationResult>?

    suspend fun fetchInformationList(): List<NomuraInformationResult>? = getNomuraInformations()

    /**
     * orEmpty turns a null result into an empty list, so callers do not need a null check.
     */
    suspend fun fetchOneTimeInformationList(): List<NomuraInformationResult> =
        getNomuraInformationDetails().orEmpty()
}
