/*
 * Declares two parameterless suspending reads, each returning a list of information results.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.NomuraInformationResult

interface InformationRepository {
    suspend fun getInformationList(): List<NomuraInformationResult>
    suspend fun getInformation(): List<NomuraInformationResult>
}
