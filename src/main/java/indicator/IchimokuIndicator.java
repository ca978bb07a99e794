/*
 * Draws an Ichimoku-style indicator as three line charts and one stepped band chart, fed from a
 * dataset of IndicatorSnapshot items. applyStyles must run before refreshData or updateData,
 * because it creates the four chart objects that those methods clear and fill. Each computation
 * pads the prices with 25 placeholder snapshots and passes them to IchimokuCalculator with three
 * period lengths read fresh from the settings. It also keeps the padded entries for getSpanPoints.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.indicator.IchimokuCalculator;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.SteppedBandChart;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;
import indicator.snapshot.IndicatorSnapshot;

public class IchimokuIndicator extends Indicator implements DescribedIndicator {
	
	/** 転換線 */
	protected LineChart conversionLine;
	/** 基準線 */
	protected LineChart baseLine;
	/** 遅行スパン */
	protected LineChart slowSpanLine;
	/** 先行スパン */
	protected SteppedBandChart earlySpanCloud;
	
	/**
	 * Holds the 25 placeholder snapshots from the last computation that returned data; null until
	 * a calculation yields a non-null date.
	 */
	private IndicatorSnapshot[] spanPoints;

	/** パラメータの設定 */
	private List<IndicatorParameter> paramConfigs = new ArrayList<IndicatorParameter>();
	/** チャートのスタイリングのための設定 */
	private List<SeriesConfig> seriesConfigs = new ArrayList<SeriesConfig>();
	private ChartResource chartResource;
	private IndicatorChart settings;

	public IchimokuIndicator( ChartResource chartResource, IndicatorChart settings) {
		this.chartResource = chartResource;
		this.settings = settings;
	}
	
	/**
	 * Throws NullPointerException if applyStyles has not yet created the charts.
	 */
	private void clearLines(){
		conversionLine.clear();
		baseLine.clear();
		slowSpanLine.clear();
		earlySpanCloud.clear();
	}
	
	/**
	 * Builds an array 25 slots longer than the dataset, e.g. 100 items give 125 slots with indexes
	 * 100 to 124 as placeholders. Each real item is cast to IndicatorSnapshot, so an item of
	 * another type throws ClassCastException.
	 */
	private void computeIchimoku( AbstractTimeDataset l, int offset){
		int size0 = l.size();
		int size1 = size0 + 25;

		IndicatorSnapshot[] prices =new IndicatorSnapshot[ size1];
		for( int i=0; i<size0; i++){
			prices[i] = (IndicatorSnapshot) l.getItem(i);
		}
		
		/* 当日以降の空データを末尾に追加する。 */
		for( int i =size0; i<size1; i++){
			// Each placeholder carries the time of this call, positive infinity in its four price
			// fields and zero as its last value.
			prices[i] =new IndicatorSnapshot( new Date(),
					Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,0d);
		}

		IchimokuCalculator.IchimokuResult result =IchimokuCalculator.calculate( prices,offset,
				getIntSetting("ICHIMOKU_TENKAN_LENGTH"),
				getIntSetting("ICHIMOKU_KIJUN_LENGTH"),
				getIntSetting("ICHIMOKU_SENKOU_SPAN2_LENGTH"));
		// When no date comes back, the charts and spanPoints keep their previous contents, which
		// after refreshData means empty lines.
		if( result.date != null){
			// 算出されたデータがある場合にのみ処理する
			//先行スパンの表示オフセットを設定
			earlySpanCloud.setOffset( getIntSetting("ICHIMOKU_KIJUN_LENGTH") - 1);
			// The conversion line is fed from secondLine and the base line from firstLine, so the
			// result field order differs from the chart order.
			conversionLine.setData( result.date,result.secondLine);
			baseLine.setData( result.date,result.firstLine);
			slowSpanLine.setData( result.date,result.thirdLine);
			earlySpanCloud.setData( result.date,result.bands);
			//末尾に追加したデータを退避する
			spanPoints = new IndicatorSnapshot[ 25];
			// Copies the references at indexes size0 to size0+24, which are the padded entries,
			// not real data.
			System.arraycopy( prices, size0, spanPoints, 0, 25);
		}
	}
	
	/**
	 * Reads the setting on every call, so a changed period applies to the next computation.
	 */
	private int getIntSetting( String key) { 
		return settings.getSetting().getTechnicalSettingValue( IndicatorType.ICHIMOKU, key);
	}
	
	/**
	 * Adds a color and a label for three series only: conversion (series 0, parameter 0), base
	 * (series 1, parameter 1) and second early span (series 4, parameter 2). For example, a length
	 * of 9 gives the name followed by "(9)".
	 */
	@Override
	public PlotData describe(){
		PlotData ret =new PlotData();
		ret.setTitle( getTitle());
		ret.addValue(getSeriesConfigs().get( 0).getColor());
		ret.addLabel( chartResource.getString( "ICHIMOKU_CONVERSION_LINE_NAME") +
				"(" + getParamConfigs().get( 0).getValue() + ")");
		ret.addValue(getSeriesConfigs().get( 1).getColor());
		ret.addLabel( chartResource.getString( "ICHIMOKU_BASE_LINE_NAME") +
				"(" + getParamConfigs().get( 1).getValue() + ")");
		ret.addValue(getSeriesConfigs().get( 4).getColor());
		ret.addLabel( chartResource.getString( "ICHIMOKU_EARLY_SPAN2_LINE_NAME") +
				"(" + getParamConfigs().get( 2).getValue() + ")");
		return ret;
	}
	
	/**
	 * Replaces all four chart fields with new instances, applies resource colors and one shared
	 * stroke width, and registers the charts at resource depths. The whole cloud uses the first
	 * early span's depth, with the span 1 color on its upper edge and the span 2 color on its
	 * lower edge.
	 */
	@Override
	public void applyStyles(ChartResource cr) {
		conversionLine = new LineChart("CONVERSION");
		baseLine = new LineChart("BASE");
		slowSpanLine = new LineChart("SLOW_SPAN");
		earlySpanCloud = new SteppedBandChart("EARLY_SPAN");

		int conversionColor =cr.getColor( "ICHIMOKU_CONVERSION_COLOR");
		conversionLine.setColor( conversionColor);
		
		int baseColor =cr.getColor( "ICHIMOKU_BASE_COLOR");
		baseLine.setColor( baseColor);
		
		int slowSpanColor =cr.getColor( "ICHIMOKU_SLOW_SPAN_COLOR");
		slowSpanLine.setColor( slowSpanColor);
		
		int earlySpan1Color =cr.getColor( "ICHIMOKU_EARLY_SPAN1_COLOR");
		earlySpanCloud.setUpperColor(earlySpan1Color );

		int earlySpan2Color =cr.getColor( "ICHIMOKU_EARLY_SPAN2_COLOR");
		earlySpanCloud.setLowerColor(earlySpan2Color );
		
		int cloud1Color =cr.getColor( "ICHIMOKU_EARLY_SPAN_CLOUD1_COLOR");
		earlySpanCloud.setAboveFillColor( cloud1Color);
		
		int cloud2Color =cr.getColor( "ICHIMOKU_EARLY_SPAN_CLOUD2_COLOR");
		earlySpanCloud.setBelowFillColor(cloud2Color );

		float lineWidth = (float) cr.getDouble( "COMMON_LINE_WIDTH");
		conversionLine.setStrokeWidth( lineWidth);
		baseLine.setStrokeWidth( lineWidth);
		slowSpanLine.setStrokeWidth( lineWidth);
		earlySpanCloud.setUpperStrokeWidth( lineWidth);
		earlySpanCloud.setLowerStrokeWidth( lineWidth);
		
		int conversionDepth =cr.getInt( "ICHIMOKU_CONVERSION_DEPTH");
	 	int baseDepth =cr.getInt( "ICHIMOKU_BASE_DEPTH");
	 	int slowSpanDepth =cr.getInt( "ICHIMOKU_SLOW_SPAN_DEPTH");
	 	int earlySpanDepth =cr.getInt( "ICHIMOKU_EARLY_SPAN1_DEPTH");
		
		addChart( conversionDepth,conversionLine);
		addChart( baseDepth,baseLine);
		addChart( slowSpanDepth,slowSpanLine);
		addChart( earlySpanDepth,earlySpanCloud);
	}
	
	/**
	 * Clears first so points from the previous dataset disappear, then computes from offset zero.
	 */
	@Override
	public void refreshData(AbstractTimeDataset dataSet) {
		clearLines();
		computeIchimoku( dataSet, 0);
	}
	
	/**
	 * Built once, in the order conversion, base, slow span, early span 1, early span 2; describe
	 * relies on indexes 0, 1 and 4 of this order.
	 */
	public List<SeriesConfig> getSeriesConfigs(){
		if( seriesConfigs.isEmpty()){
			seriesConfigs.add(new SeriesConfig("ICHIMOKU_CONVERSION_COLOR",
					chartResource.getString("ICHIMOKU_CONVERSION_LINE_NAME"),
					chartResource.getColor("ICHIMOKU_CONVERSION_COLOR")));
			seriesConfigs.add(new SeriesConfig("ICHIMOKU_BASE_COLOR",
					chartResource.getString("ICHIMOKU_BASE_LINE_NAME"),
					chartResource.getColor("ICHIMOKU_BASE_COLOR")));
			seriesConfigs.add(new SeriesConfig("ICHIMOKU_SLOW_SPAN_COLOR",
					chartResource.getString("ICHIMOKU_SLOW_SPAN_LINE_NAME"),
					chartResource.getColor("ICHIMOKU_SLOW_SPAN_COLOR")));
			seriesConfigs.add(new SeriesConfig("ICHIMOKU_EARLY_SPAN1_COLOR",
					chartResource.getString("ICHIMOKU_EARLY_SPAN1_LINE_NAME"),
					chartResource.getColor("ICHIMOKU_EARLY_SPAN1_COLOR")));
			seriesConfigs.add(new SeriesConfig("ICHIMOKU_EARLY_SPAN2_COLOR",
					chartResource.getString("ICHIMOKU_EARLY_SPAN2_LINE_NAME"),
					chartResource.getColor("ICHIMOKU_EARLY_SPAN2_COLOR")));
		}
		return seriesConfigs;
	}
	
	/**
	 * The first call creates three entries with bounds from the resource. Later calls keep those
	 * entries and only refresh their values from the current settings.
	 */
	public List<IndicatorParameter> getParamConfigs(){
		if( paramConfigs.isEmpty()){
			paramConfigs.add(new IndicatorParameter(chartResource.getString("ICHIMOKU_CONVERSION_LINE_NAME"),
					getIntSetting("ICHIMOKU_TENKAN_LENGTH"),
					chartResource.getInt("ICHIMOKU_TENKAN_LENGTH_MIN"),
					chartResource.getInt("ICHIMOKU_TENKAN_LENGTH_MAX")));
			paramConfigs.add(new IndicatorParameter(chartResource.getString("ICHIMOKU_BASE_LINE_NAME"),
					getIntSetting("ICHIMOKU_KIJUN_LENGTH"),
					chartResource.getInt("ICHIMOKU_KIJUN_LENGTH_MIN"),
					chartResource.getInt("ICHIMOKU_KIJUN_LENGTH_MAX")));
			paramConfigs.add(new IndicatorParameter(chartResource.getString("ICHIMOKU_EARLY_SPAN2_LINE_NAME"),
					getIntSetting("ICHIMOKU_SENKOU_SPAN2_LENGTH"),
					chartResource.getInt("ICHIMOKU_SENKOU_SPAN2_LENGTH_MIN"),
					chartResource.getInt("ICHIMOKU_SENKOU_SPAN2_LENGTH_MAX")));
		}else{
			paramConfigs.get( 0).setValue( getIntSetting("ICHIMOKU_TENKAN_LENGTH"));
			paramConfigs.get( 1).setValue( getIntSetting("ICHIMOKU_KIJUN_LENGTH"));
			paramConfigs.get( 2).setValue( getIntSetting("ICHIMOKU_SENKOU_SPAN2_LENGTH"));
		}
		
		return paramConfigs;
	}

	/**
	 * Unlike refreshData, this does not clear the lines before recomputing from the given offset.
	 */
	@Override
	public void updateData(AbstractTimeDataset dataSet, int offset) {
		computeIchimoku( dataSet, offset);
	}
	
	/**
	 * 末尾に追加したデータを返す
	 */
	public IndicatorSnapshot[] getSpanPoints() {
		// Returns the held array itself, which is null before any computation that produced data.
		return spanPoints;
	}

	public String getTitle() {
		return chartResource.getString("IND_NAME_ICHI");
	}
}
