package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.NomuraInformationResult

/**
 * Operator notices shown at start-up: the emergency notices and the one-time notices.
 */
interface NomuraInformationRepository {
    suspend fun getNomuraInformations(): List<NomuraInformationResult>?

    suspend fun getNomuraInformationDetails(): List<NomuraInformationResult>?

    suspend fun fetchInformationList(): List<NomuraInformationResult>? = getNomuraInformations()

    suspend fun fetchOneTimeInformationList(): List<NomuraInformationResult> =
        getNomuraInformationDetails().orEmpty()
}
