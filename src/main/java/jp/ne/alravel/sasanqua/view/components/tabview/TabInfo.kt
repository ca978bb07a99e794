package jp.ne.alravel.sasanqua.view.components.tabview

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * TabView用のタブ定義クラス
 *
 * @property clazz タブに対応するフラグメントクラス
 */
class TabInfo(val title: String, val clazz: Class<out Fragment>, val params: Bundle?)
