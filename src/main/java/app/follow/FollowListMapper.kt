/*
 * Turns a list of raw follow results into domain follows, dropping any entry for which toFollow
 * returns null.
 */
package app.follow

import jp.ne.alravel.sasanqua.models.Follow
import jp.ne.alravel.sasanqua.models.FollowResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class FollowListMapper: ResponseTranslator<List<FollowResult>, List<Follow>> {
    override fun translate(input: List<FollowResult>): List<Follow> {
        return input.mapNotNull { it.toFollow() }
    }
}
