/*
 * Builds a horizontal, scrollable strip of tab buttons, one per non-null asset type in the select
 * view model's item list, on a secondary-background row. Clicking a button records that type as
 * selected in the view model and then passes it to the caller's callback. Each button also
 * subscribes to the view model's selected item, so the selected tab is marked and drawn bold while
 * the others stay regular.
 */
package jp.ne.alravel.sasanqua.view.components

import simplex.laguna.ui.views.flexRow
import android.view.ViewManager
import android.graphics.Typeface
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.jetbrains.anko.dimen
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleName
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.EnumSelectViewModel

/**
 * Extension on ViewManager, so the row is added as a child of whatever layout calls it;
 * onDestroyViewDisposable is handed to the scroll view builder, whose own disposable collects the
 * per-button subscriptions.
 */
fun ViewManager.addAssetTypeButtons(selectVm: EnumSelectViewModel<CyveTraType>,
                                    onDestroyViewDisposable: CompositeDisposable,
                                    onClickAction:(CyveTraType) -> Unit) {
        flexRow {
            setStyleName("bg-secondary")
            // The first lambda styles and identifies the scroll content with 16 dp horizontal
            // padding; the trailing lambda receives the item list and a disposable and builds the
            // buttons.
            horizontalCardScrollView(selectVm.itemList,
                    {
                        mergeStyle {
                            paddingHorizontal(dip(16))
                        }
                        id = R.id.component_layout_asset_type_common
                    },
                    onDestroyViewDisposable
            ) { indexList, disposable ->
                // One tab button per asset type; null entries are skipped
                indexList.forEach { item ->
                    if (item != null) {
                        flexRow {
                            // The label text comes from the view model's conversion of the enum
                            // item, resolved with the current context.
                            val convertedString = selectVm.convertItem(context, item)
                            val individualTabStyle = ProjectButtonStyle.selectTabStyle
                            button {
                                setPadding(0, 0, 0, 0)
                                val style = ButtonStyle
                                val styleToCombine: Array<StyleRule> = arrayOf(style.defaultButton, style.sizeMedium, individualTabStyle)
                                setStyleRule(combine(*styleToCombine))
                                // Clearing the transformation method shows the label in its own
                                // letter case rather than any all-caps transform from the button
                                // style.
                                transformationMethod = null
                                text = convertedString
                                mergeStyle {
                                    // Fixed tab geometry: 72 by 30 dp, 8 dp corners, 12 dp above
                                    // and below, and no border.
                                    cornerRadius = it.dip(8).toFloat()
                                    textSize = it.dimen(R.dimen.lg_font_size_8)
                                    marginVertical(it.dip(12))
                                    width = it.dip(72)
                                    height = it.dip(30)
                                    borderWidthRes(0)
                                }
                                // The item is selected in selectVm before onClickAction runs, so
                                // the callback is always called after the selection is recorded.
                                setDefaultExclusiveOnClick {
                                    selectVm.select(item)
                                    onClickAction(item)
                                }
                                // The selected tab is marked as selected and shown in bold
                                selectVm.selectedItem.mapOptional { it == item }.mapBooleanOrDefault(false).subscribe { selected ->
                                    this.isSelected = selected
                                    // When no item is selected, mapBooleanOrDefault(false) yields
                                    // false, so every tab starts regular until one is chosen.
                                    mergeStyle {
                                        typeFace = if (selected) {
                                            Typeface.DEFAULT_BOLD
                                        } else Typeface.DEFAULT
                                    }
                                }.addTo(disposable)
                            }
                        }
                    }
                }
            }.apply {
                // This id is set on the view returned by horizontalCardScrollView, separate from
                // the id set inside its styling lambda.
                id = R.id.asset_container_fragment_horizontal_view
            }
        }
    }
