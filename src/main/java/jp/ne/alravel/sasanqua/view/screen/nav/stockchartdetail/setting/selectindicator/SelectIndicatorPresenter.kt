/*
 * Handles user actions on the indicator selection screen. A tapped row is pushed into the view
 * model's selection subject, and then an analytics event is sent for the chart slot the screen was
 * opened for. A help request sends its own tracking event and opens the technical indicator help
 * modal with the indicator type as its parameter.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting.selectindicator

import android.content.Context
import app.mapping.enums.helpTrackingEvent
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.router.Navigator

public class SelectIndicatorPresenter(
  override val kodein: Kodein,
  private val router: Navigator?,
  private val viewModel: SelectIndicatorViewModel,
) : KodeinAware {

  private val trackingUtil: TrackingUtil by instance()

  /**
   * The title is compared with four localized setting strings, and each match picks a different
   * event. If none of them match, the selection is still recorded but no event is sent. The index
   * also looks up viewModel.indicatorTypes, so it must be in range or the lookup throws.
   */
  fun trackChartSettingSelection(context: Context, index: Int, title: String) {
    viewModel.selectionSubject.onNext(index)
    when (title) {
      context.getString(R.string.chart_detail_setting_main_chart_1) ->
        trackingUtil.trackEventWhenReady(TrackingEvent.onSettingMainChart1(viewModel.indicatorTypes[index].toTrackingLabel(context)))
      context.getString(R.string.chart_detail_setting_main_chart_2) ->
        trackingUtil.trackEventWhenReady(TrackingEvent.onSettingMainChart2(viewModel.indicatorTypes[index].toTrackingLabel(context)))
      context.getString(R.string.chart_detail_setting_sub_chart_1) ->
        trackingUtil.trackEventWhenReady(TrackingEvent.onSettingSubChart1(viewModel.indicatorTypes[index].toTrackingLabel(context)))
      context.getString(R.string.chart_detail_setting_sub_chart_2) ->
        trackingUtil.trackEventWhenReady(TrackingEvent.onSettingSubChart2(viewModel.indicatorTypes[index].toTrackingLabel(context)))
    }
  }

  /**
   * The help event is tracked even when router is null. In that case the modal is simply not
   * shown.
   */
  fun showIndicatorHelp(indicatorType: IndicatorType) {
    trackingUtil.trackEventWhenReady(helpTrackingEvent(indicatorType))
    router?.showModal("modal/technical_indicator_help", mapOf(
        "indicatorType" to indicatorType
    ))
  }
}
