package simplex.macaron.chart.hittest;

/**
 * What a hit test found under a point.
 */
public enum HitObjectType {
    ROOT_PLOT,
    PLOT,
    DOMAIN_AXIS,
    RANGE_AXIS,
    DATASET,
    DRAW_LINE
}
