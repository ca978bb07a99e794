/*
 * Plots two line charts from per-item margin fields of IndicatorSnapshot data: marginBalance feeds
 * buyLine and marginBalanceLong feeds sellLine. applyStyles creates both lines and must run before
 * refreshData or updateData. It adds each line to the chart only when that line's enabled flag is
 * positive. Each computation rebuilds both value lists from every item in the dataset.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

import chart.time.DataPoint;
import chart.time.Indicator;
import chart.time.LineChart;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;
import indicator.snapshot.IndicatorSnapshot;

public class MarginBalanceIndicator extends Indicator implements DescribedIndicator {

	private LineChart buyLine;
	private LineChart sellLine;
	/**
	 * Reused point buffers, cleared and refilled on each computation.
	 */
	private List<DataPoint> buyValues = new ArrayList<DataPoint>();
	private List<DataPoint> sellValues = new ArrayList<DataPoint>();
	/** チャートのスタイリングのための設定 */
	private List<SeriesConfig> seriesConfigs = new ArrayList<SeriesConfig>();
	private ChartResource chartResource;
	private IndicatorChart settings;

	public MarginBalanceIndicator( ChartResource chartResource, IndicatorChart settings) {
		this.chartResource = chartResource;
		this.settings = settings;
	}

	/**
	 * A null field becomes 0, so both lists always match the dataset size; e.g. marginBalance null
	 * and marginBalanceLong 1500.0 give buy 0 and sell 1500.0. Items of another type throw
	 * ClassCastException.
	 */
	private void computeBalances( AbstractTimeDataset l, int offset) {
		buyValues.clear();
		sellValues.clear();
		for( int i=0; i < l.size(); i++) {
			IndicatorSnapshot is =(IndicatorSnapshot)l.getItem(i);
			Double v =is.marginBalance;
			double buy = (v == null)? 0:v.doubleValue();
			buyValues.add( new DataPoint( buy));
			v =is.marginBalanceLong;
			double sell = (v == null)? 0:v.doubleValue();
			sellValues.add( new DataPoint( sell));
		}
		// Values are set without a start date, unlike the setData calls in the other indicators.
		buyLine.setValues( buyValues);
		sellLine.setValues( sellValues);
	}
	
	
	/**
	 * The color key doubles as the config key.
	 */
	private SeriesConfig createSeriesConfig( String nameKey,String colorKey) {
		String name =chartResource.getString(nameKey);
		int color =chartResource.getColor(colorKey);
		return new SeriesConfig(colorKey,name, color);
	}
	
	private int getIntSetting( String key) { 
		return settings.getSetting().getTechnicalSettingValue( IndicatorType.MARGIN_BALANCE, key);
	}
	
	/**
	 * Labels carry no parameter suffix, since this indicator reads only enabled flags from the
	 * settings; entries 0 and 1 are buy and sell.
	 */
	@Override
	public PlotData describe(){
		PlotData ret =new PlotData();
		ret.setTitle( getTitle());
		if( 0 < getIntSetting( "MARGIN_BALANCE_BUY_ENABLED")){
			ret.addValue(getSeriesConfigs().get( 0).getColor());
			ret.addLabel( chartResource.getString( "MARGIN_BALANCE_LINE_NAME_BUY"));
		}
		if( 0 < getIntSetting( "MARGIN_BALANCE_SELL_ENABLED")){
			ret.addValue(getSeriesConfigs().get( 1).getColor());
			ret.addLabel( chartResource.getString( "MARGIN_BALANCE_LINE_NAME_SELL"));
		}
		return ret;
	}	
	
	@Override
	public void applyStyles(ChartResource cr) {
		float lineWidth =(float) cr.getDouble( "COMMON_LINE_WIDTH");
	
		buyLine = new LineChart("MARGIN_BALANCE_BUY");		
		buyLine.setColor( cr.getColor( "MARGIN_BALANCE_LINE_COLOR_BUY"));
		buyLine.setStrokeWidth( lineWidth);
		// The enabled flag decides only placement; the computations fill both lines regardless.
		if( 0 < getIntSetting( "MARGIN_BALANCE_BUY_ENABLED")){
			addChart( cr.getInt( "MARGIN_BALANCE_LINE_DEPTH_BUY"), buyLine);
		}
		
		sellLine = new LineChart("MARGIN_BALANCE_SELL");
		sellLine.setColor( cr.getColor( "MARGIN_BALANCE_LINE_COLOR_SELL"));
		sellLine.setStrokeWidth( lineWidth);
		if( 0 < getIntSetting( "MARGIN_BALANCE_SELL_ENABLED")){
			addChart( cr.getInt( "MARGIN_BALANCE_LINE_DEPTH_SELL"), sellLine);
		}
	}
	
	@Override
	public void refreshData(AbstractTimeDataset dataSet) {
		buyLine.clear();
		sellLine.clear();
		computeBalances( dataSet, 0);
	}
	
	/**
	 * Built once in buy, sell order, matching the indexes that describe reads.
	 */
	public List<SeriesConfig> getSeriesConfigs(){
		if( seriesConfigs.isEmpty()){
			seriesConfigs.add(createSeriesConfig( "MARGIN_BALANCE_LINE_NAME_BUY","MARGIN_BALANCE_LINE_COLOR_BUY"));
			seriesConfigs.add(createSeriesConfig( "MARGIN_BALANCE_LINE_NAME_SELL","MARGIN_BALANCE_LINE_COLOR_SELL"));
		}
		return seriesConfigs;
	}
	
	@Override
	public void updateData(AbstractTimeDataset dataSet, int offset) {
		computeBalances( dataSet, offset);
	}

	public String getTitle() {
		return chartResource.getString("IND_NAME_MARGIN_BALANCE");
	}

}
