package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base

import android.content.Context
import jp.ne.alravel.sasanqua.R

fun FavoriteGroupModel.getGroupName(context: Context): String = context.getString(R.string.favorite_add_list_group_name, groupId)
/**
 * For example, 3 registered stocks and maxSize 10 are formatted into the count resource.
 */
fun FavoriteGroupModel.getRegisteredCountText(context: Context): String = context.getString(R.string.favorite_add_list_registered_count, stockCount, maxSize)

/**
 * A full group is shown disabled.
 */
val FavoriteGroupModel.isEnabled: Boolean
        get() = !isFull
