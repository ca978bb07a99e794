package app.chart.drawing;

import ab.SeriesSettings;

import kotlin.reflect.jvm.internal.impl.descriptors.n0_2;

/**
 * Implementers must satisfy n0_2 as well as supply series settings.
 */
public interface DrawingObjectSource extends n0_2 {


  SeriesSettings getSeriesSettings();
}
