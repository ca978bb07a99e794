/*
 * Builds a two-row panel for a market index under the receiving ViewManager and binds each label
 * to a stream or value from MarketIndexInfoViewModel. The first row holds the index name and last
 * update time. The second holds the country, the last price, and the change and change ratio, with
 * the change values coloured by sign. Every subscription is added to onDestroyViewDisposable, so
 * the caller must clear that container when the view goes away, or the streams keep writing to the
 * detached labels.
 */
package jp.ne.alravel.sasanqua.view.components.index

import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView

import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.models.extensions.countryName
import jp.ne.alravel.sasanqua.models.extensions.priceBlink
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.view.screen.market.index.MarketIndexInfoViewModel
import jp.ne.alravel.sasanqua.view.screen.market.index.formattedLastTimeForIndexDetail

import kc.LgView
import kc.ViewStyler

import simplex.laguna.core.rx.DisposableExtensions

import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.applyFlex
import simplex.laguna.ui.rx.signColor
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView

/**
 * Each view is made with its parent's context, enabled in ViewStyler and given a base rule before
 * classes, styles or bindings are applied. Children are attached bottom-up: a label joins its
 * cell, the cell its row, the row root, and root joins the receiver only on the last line.
 */
fun ViewManager.layoutIndexPrice(vm: MarketIndexInfoViewModel, onDestroyViewDisposable: CompositeDisposable) {
  val root = LgView(ViewBuilder.getContext(this))
  ViewStyler.of(root).setEnabled(true);
  applyRule(root, null);
  applyClassNames(root, "bg-secondary px-md py-xs border-b-0.5 border-light");
  root.applyFlex();
  // Header row: index name and last update time
  val titleRow = FlexRowView(ViewBuilder.getContext(root));
  ViewStyler.of(titleRow).setEnabled(true);
  applyRule(titleRow, null);
  val nameCell = LgView(ViewBuilder.getContext(titleRow));
  ViewStyler.of(nameCell).setEnabled(true);
  applyRule(nameCell, null);
  // With a flex basis of 0 the row width is split purely by grow ratio. Against the time cell's
  // grow of 1 here, the name cell gets 3/4 of the width and the time cell 1/4.
  nameCell.mergeStyle {
    setFlexBasis(0.0F);
    setFlexGrow(3.0F);
  }
  val nameLabel = AppCompatTextView(ViewBuilder.getContext(nameCell));
  ViewStyler.of(nameLabel).setEnabled(true);
  applyRule(nameLabel, styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, styleRuleOf(LabelStyle.size6, null)));
  nameLabel.setHorizontalScrollBarEnabled(false);
  nameLabel.setVerticalScrollBarEnabled(false);
  applyAutoResize(nameLabel, true);
  applyClassNames(nameLabel, "font-text-bold flex-grow");
  // The name is read once, at layout time, falling back to R.string.empty_default when
  // vm.index.name is null. The subject is local, so nothing else pushes a later value to this
  // label.
  val nameText = createStringSubject(vm.index.name ?: nameLabel.getContext().getString(R.string.empty_default));
  val nameTextConsumer = RxTextView.text(nameLabel);
  // Tying the subscription to onDestroyViewDisposable limits how long it lives; the same pattern
  // repeats for every binding below.
  DisposableExtensions.addTo(nameText.subscribe(nameTextConsumer), onDestroyViewDisposable);
  ViewBuilder.addView(nameCell, nameLabel);
  ViewBuilder.addView(titleRow, nameCell);
  val timeCell = LgView(ViewBuilder.getContext(titleRow));
  ViewStyler.of(timeCell).setEnabled(true);
  applyRule(timeCell, null);
  timeCell.mergeStyle {
    setFlexBasis(0.0F);
    setFlexGrow(1.0F);
  }
  val timeLabel = AppCompatTextView(ViewBuilder.getContext(timeCell));
  ViewStyler.of(timeLabel).setEnabled(true);
  applyRule(timeLabel, styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, styleRuleOf(LabelStyle.size8, null)));
  timeLabel.setHorizontalScrollBarEnabled(false);
  timeLabel.setVerticalScrollBarEnabled(false);
  applyAutoResize(timeLabel, true);
  applyClassNames(timeLabel, "text-dark-gray text-align-right");
  // Unlike the name, the time comes from the view model as a stream built with the label's
  // context, so it can change after layout.
  val lastTimeText = vm.formattedLastTimeForIndexDetail(timeLabel.getContext());
  val lastTimeConsumer = RxTextView.text(timeLabel);
  DisposableExtensions.addTo(lastTimeText.subscribe(lastTimeConsumer), onDestroyViewDisposable);
  ViewBuilder.addView(timeCell, timeLabel);
  ViewBuilder.addView(titleRow, timeCell);
  ViewBuilder.addView(root, titleRow);
  // Price row: country, last price, change and change ratio
  val priceRow = FlexRowView(ViewBuilder.getContext(root));
  ViewStyler.of(priceRow).setEnabled(true);
  applyRule(priceRow, null);
  val countryCell = LgView(ViewBuilder.getContext(priceRow));
  ViewStyler.of(countryCell).setEnabled(true);
  applyRule(countryCell, null);
  // The second row's grow values are 1 for country, 2 for the last price and 1 for the change
  // cell, 4 in total. That gives 25%, 50% and 25% of the width, since every basis is 0.
  countryCell.mergeStyle {
    setFlexBasis(0.0F);
    setFlexGrow(1.0F);
  }
  val countryLabel = AppCompatTextView(ViewBuilder.getContext(countryCell));
  ViewStyler.of(countryLabel).setEnabled(true);
  applyRule(countryLabel, styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, styleRuleOf(LabelStyle.size8, null)));
  countryLabel.setHorizontalScrollBarEnabled(false);
  countryLabel.setVerticalScrollBarEnabled(false);
  applyClassNames(countryLabel, "text-dark-gray");
  applyAutoResize(countryLabel, true);
  // countryName is a nullable string resource id; when it is null, R.string.number_format_default
  // is resolved instead. Either way it is resolved once through getString.
  val countryText = createStringSubject(countryLabel.getContext().getString(vm.index.countryName ?: R.string.number_format_default));
  val countryConsumer = RxTextView.text(countryLabel);
  DisposableExtensions.addTo(countryText.subscribe(countryConsumer), onDestroyViewDisposable);
  ViewBuilder.addView(countryCell, countryLabel);
  // This empty flex-grow view follows the label inside the country cell, taking up the cell's
  // leftover space after it.
  val spacer = FlexRowView(ViewBuilder.getContext(countryCell));
  ViewStyler.of(spacer).setEnabled(true);
  applyRule(spacer, null);
  applyClassNames(spacer, "flex-grow");
  ViewBuilder.addView(countryCell, spacer);
  ViewBuilder.addView(priceRow, countryCell);
  val lastCell = LgView(ViewBuilder.getContext(priceRow));
  ViewStyler.of(lastCell).setEnabled(true);
  applyRule(lastCell, null);
  lastCell.mergeStyle {
    setFlexBasis(0.0F);
    setFlexGrow(2.0F);
  }
  val lastLabel = AppCompatTextView(ViewBuilder.getContext(lastCell));
  ViewStyler.of(lastLabel).setEnabled(true);
  // The last price is the only label styled at size2, and it adds numberText on top of the shared
  // base label rule.
  applyRule(lastLabel, styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, styleRuleOf(LabelStyle.size2, LabelStyle.numberText.merge(null))));
  lastLabel.setHorizontalScrollBarEnabled(false);
  lastLabel.setVerticalScrollBarEnabled(false);
  applyClassNames(lastLabel, "flex-basis flex-grow");
  applyAutoResize(lastLabel, true);
  val lastText = vm.last;
  val lastConsumer = RxTextView.text(lastLabel);
  DisposableExtensions.addTo(lastText.subscribe(lastConsumer), onDestroyViewDisposable);
  // The blink is a second, independent subscription on lastLabel. It is fed by vm.updateSubject
  // through priceBlink, not by vm.last, so text updates and blink effects arrive separately.
  val blinkSource = vm.updateSubject.priceBlink();
  val blinkDisposable = blinkSource.subscribe(lastLabel.blinkTextByUpdateModel());
  DisposableExtensions.addTo(blinkDisposable, onDestroyViewDisposable);
  ViewBuilder.addView(lastCell, lastLabel);
  ViewBuilder.addView(priceRow, lastCell);
  val changeCell = LgView(ViewBuilder.getContext(priceRow));
  ViewStyler.of(changeCell).setEnabled(true);
  applyRule(changeCell, null);
  changeCell.mergeStyle {
    setFlexBasis(0.0F);
    setFlexGrow(1.0F);
  }
  val changeLabel = AppCompatTextView(ViewBuilder.getContext(changeCell));
  ViewStyler.of(changeLabel).setEnabled(true);
  applyRule(changeLabel, styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, styleRuleOf(LabelStyle.size7, LabelStyle.numberText.merge(null))));
  changeLabel.setHorizontalScrollBarEnabled(false);
  changeLabel.setVerticalScrollBarEnabled(false);
  applyAutoResize(changeLabel, true);
  val changeText = vm.change;
  val changeConsumer = RxTextView.text(changeLabel);
  DisposableExtensions.addTo(changeText.subscribe(changeConsumer), onDestroyViewDisposable);
  // signColor turns vm.changeColor into colours using the label's context, and RxTextView.color
  // applies them as the text colour, separately from the text binding above.
  val changeColor = signColor(vm.changeColor, changeLabel.getContext());
  val changeColorConsumer = RxTextView.color(changeLabel);
  DisposableExtensions.addTo(changeColor.subscribe(changeColorConsumer), onDestroyViewDisposable);
  ViewBuilder.addView(changeCell, changeLabel);
  // The change label and the change ratio label share changeCell and its single grow share of the
  // row.
  val changeRatioLabel = AppCompatTextView(ViewBuilder.getContext(changeCell));
  ViewStyler.of(changeRatioLabel).setEnabled(true);
  applyRule(changeRatioLabel, styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, styleRuleOf(LabelStyle.size7, LabelStyle.numberText.merge(null))));
  changeRatioLabel.setHorizontalScrollBarEnabled(false);
  changeRatioLabel.setVerticalScrollBarEnabled(false);
  applyAutoResize(changeRatioLabel, true);
  // The ratio text passes through putUnitPercent with the label's context before it reaches the
  // label, unlike the plain change text.
  val changeRatioText = vm.changeRatio.putUnitPercent(changeRatioLabel.getContext());
  val changeRatioConsumer = RxTextView.text(changeRatioLabel);
  DisposableExtensions.addTo(changeRatioText.subscribe(changeRatioConsumer), onDestroyViewDisposable);
  val changeRatioColor = signColor(vm.changeRatioColor, changeRatioLabel.getContext());
  val changeRatioColorConsumer = RxTextView.color(changeRatioLabel);
  DisposableExtensions.addTo(changeRatioColor.subscribe(changeRatioColorConsumer), onDestroyViewDisposable);
  // The ratio label's visibility follows the vm.isShowRate stream through yogaVisibility, so it
  // can be shown or hidden while bound. Its text and colour subscriptions stay active either way.
  val showRate = vm.isShowRate(changeRatioLabel.getContext());
  val visibilityConsumer = yogaVisibility(changeRatioLabel);
  DisposableExtensions.addTo(showRate.subscribe(visibilityConsumer), onDestroyViewDisposable);
  ViewBuilder.addView(changeCell, changeRatioLabel);
  ViewBuilder.addView(priceRow, changeCell);
  ViewBuilder.addView(root, priceRow);
  // The whole tree is built before it is attached here, so the receiver gets root already filled
  // with both rows.
  ViewBuilder.addView(this, root);
}
