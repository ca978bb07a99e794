/*
 * Maps raw follow setting results to FollowSetting models, leaving out every entry that
 * toFollowSetting rejects, so the output can be shorter than the input.
 */
package app.follow

import jp.ne.alravel.sasanqua.models.FollowSetting
import jp.ne.alravel.sasanqua.models.FollowSettingResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class FollowSettingListMapper: ResponseTranslator<List<FollowSettingResult>, List<FollowSetting>> {
    override fun translate(input: List<FollowSettingResult>): List<FollowSetting> {
        return input.mapNotNull { it.toFollowSetting() }
    }
}
