/*
 * Pairs a row model with the section controller that supplies its span, view type and height.
 */
package simplex.laguna.ui.views.list

class SectionModelPair(val model: BindingListItemModel, val sectionController: SectionController)
