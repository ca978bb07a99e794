/*
 * Wraps one NewsResult, which the news extension functions read through data.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.news

import jp.ne.alravel.sasanqua.models.NewsResult

class NewsResultHolder(val data: NewsResult)
