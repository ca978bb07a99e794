/*
 * Draws one VWAP line taken from each IndicatorSnapshot's vwap value, gated by the VWAP_ENABLED
 * setting. calculate clears the line before filling with shift 0; update fills without clearing.
 * When disabled, filling is skipped entirely, so after calculate the line is empty and the legend
 * shows the disabled text instead of the name.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

import chart.time.DataPoint;
import chart.time.Indicator;
import chart.time.LineChart;

import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import indicator.snapshot.IndicatorSnapshot;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * 出来高加重平均価格指標.
 *
 */
public class VwapIndicator extends Indicator implements DescribedIndicator {
	protected LineChart vwapLine;
	private List<DataPoint> vwapValues = new ArrayList<>();
	private ChartResource chartResource;
	private IndicatorChart settings;

	public VwapIndicator(ChartResource chartResource, IndicatorChart settings) {
		this.chartResource = chartResource;
		this.settings = settings;
	}

	private void fillVwap(AbstractTimeDataset timeDataset, int shift) {
		// Checked on every fill, so toggling the setting takes effect without re-initializing;
		// update while disabled leaves earlier values in place.
		if (!isEnabled()) {
			return;
		}
		vwapValues.clear();
		for (int i = 0; i < timeDataset.getItemCount(); i++) {
			IndicatorSnapshot isp = (IndicatorSnapshot) timeDataset.getItem(i);
			// Each item must be an IndicatorSnapshot; its vwap is converted to a double with
			// doubleValue.
			vwapValues.add(new DataPoint(isp.vwap.doubleValue()));
		}
		vwapLine.setValues(vwapValues);
	}

	private boolean isEnabled() {
		// Only a value above zero counts as enabled.
		return settings.getSetting().getTechnicalSettingValue(IndicatorType.VWAP, "VWAP_ENABLED") > 0;
	}

	@Override
	public PlotData describe() {
		String title = isEnabled() ? getName() : chartResource.getString("VWAP_DISABLED_TEXT");

		PlotData plotData = new PlotData();
		plotData.setTitle(title);

		return plotData;
	}

	@Override
	public void initialize(ChartResource chartResource) {
		vwapLine = new LineChart("VWAP");
		vwapLine.setColor(chartResource.getColor("VWAP_COLOR"));
		vwapLine.setStrokeWidth((float) chartResource.getDouble("VWAP_WIDTH"));
		addSeries(chartResource.getInt("VWAP_DEPTH"), vwapLine);
	}

	@Override
	public void calculate(AbstractTimeDataset timeDataset) {
		vwapLine.clear();
		fillVwap(timeDataset, 0);
	}

	@Override
	public void update(AbstractTimeDataset ds, int shift) {
		fillVwap(ds, shift);
	}

	public String getName() {
		return chartResource.getString("IND_NAME_VWAP");
	}
}
