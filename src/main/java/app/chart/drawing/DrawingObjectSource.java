package app.chart.drawing;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

/**
 * Implementers must satisfy SourceElement as well as supply series settings.
 */
public interface DrawingObjectSource extends SourceElement {


  SeriesSettings getSeriesSettings();
}
