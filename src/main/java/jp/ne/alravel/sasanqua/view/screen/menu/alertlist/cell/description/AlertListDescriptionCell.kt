/*
 * Builds an alert-list cell that shows two fixed text labels and a label carrying the registered
 * alert count. The count text travels through the registeredCountLabel subject. Each time the cell
 * is attached or updated with a model, registeredCountText turns that model into a string and
 * pushes it. The count label subscribed to the subject when the view was built, so it shows the
 * new string. createContentView registers that binding before building the view tree, then adds
 * the description labels and the count label to the root in that order.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.description

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import io.reactivex.rxkotlin.addTo
import com.jakewharton.rxbinding2.widget.text
import simplex.laguna.core.rx.createSubject
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell
import kc.LgView as StyledContainerLayout
import kc.StyledFrameLayout
import kc.yogaNode as styleNode
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals

/**
 * アラート一覧画面の説明セル
 * 登録アラート件数からラベルの文言を生成して表示する
 */
class AlertListDescriptionCell(context: Context) : BindingListCell<AlertListDescriptionCellModel>(context) {

    /**
     * 登録件数のテキストを流すSubject
     */
    private val registeredCountLabel = createSubject<String>()

    override fun createContentView(uiCtx: UiContext<View>): View {
        bindOnAttachedWithCellUpdate {
            val disposables = CompositeDisposable()
            // The text is computed from the bound model it, so a null registeredCount yields the
            // format filled with the empty default string.
            registeredCountLabel.onNext(registeredCountText(it, context))
            disposables
        }
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewInternals.getContext(uiCtx))
        // Every view here is marked styleable on its style node before its rule and class strings
        // are applied, and the same sequence repeats for each container and label below.
        styleNode(root).setStyleable(true)
        root.applyStyle(rule)
        root.applyStyleClasses("bg-secondary")
        root.buildDescriptionLabels()
        root.bindRegisteredCountLabel()
        // Adds root to the Anko context and returns it as the cell's content.
        ViewInternals.addView(uiCtx, root)
        return root
    }

    /**
     * 説明ラベルを用意し、ViewManager(親)に追加する
     */
    private fun ViewManager.buildDescriptionLabels() {
        val container = StyledContainerLayout(ViewInternals.getContext(this))
        styleNode(container).setStyleable(true)
        container.applyStyle(null)
        container.applyStyleClasses("px-md mt-md justify-center")

        // Both labels share the same combined label rule and differ only in their string resource
        // and class string; the note label also gets flex-grow and a small top margin.
        val description = StringResources.getString(container.context, R.string.M0204)
        val descriptionRule = combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.color, null)
        val descriptionLabel = AppCompatTextView(ViewInternals.getContext(container))
        styleNode(descriptionLabel).setStyleable(true)
        descriptionLabel.applyStyle(descriptionRule)
        descriptionLabel.isHorizontalScrollBarEnabled = false
        descriptionLabel.isVerticalScrollBarEnabled = false
        descriptionLabel.text = description
        descriptionLabel.applyStyleClasses("text-2xs")
        ViewInternals.addView(container, descriptionLabel)

        val note = StringResources.getString(container.context, R.string.M0205)
        val noteRule = combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.color, null)
        val noteLabel = AppCompatTextView(ViewInternals.getContext(container))
        styleNode(noteLabel).setStyleable(true)
        noteLabel.applyStyle(noteRule)
        noteLabel.isHorizontalScrollBarEnabled = false
        noteLabel.isVerticalScrollBarEnabled = false
        noteLabel.text = note
        noteLabel.applyStyleClasses("text-2xs mt-2xs flex-grow")
        ViewInternals.addView(container, noteLabel)

        // The filled container is added to the receiver, which is root when called from
        // createContentView.
        ViewInternals.addView(this, container)
    }

    /**
     * 登録件数表記ラベルを用意し、ViewManager(親)に追加する
     */
    private fun ViewManager.bindRegisteredCountLabel() {
        val container = StyledContainerLayout(ViewInternals.getContext(this))
        styleNode(container).setStyleable(true)
        container.applyStyle(null)
        container.applyStyleClasses("my-xs px-md")

        // alignEnd is passed as the last rule, so the count rule differs from the description
        // rules only by end alignment.
        val alignRule = combineRules(LabelStyle.alignEnd, null)
        val countRule = combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.color, alignRule)
        val countLabel = AppCompatTextView(ViewInternals.getContext(container))
        styleNode(countLabel).setStyleable(true)
        countLabel.applyStyle(countRule)
        countLabel.isHorizontalScrollBarEnabled = false
        countLabel.isVerticalScrollBarEnabled = false
        countLabel.applyStyleClasses("flex-row text-align-right")
        // Each string from the subject becomes the label text, and the subscription is tracked in
        // the cell's disposable.
        registeredCountLabel
                .subscribe(countLabel.text())
                .addTo(disposable)
        ViewInternals.addView(container, countLabel)

        ViewInternals.addView(this, container)
    }
}
