/*
 * Lets an item report whether its title counts as present, as TitledContentWithUrl decides.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

interface TitleValidity {
    fun hasTitle(): Boolean
}
