package element;

/**
 * The name the drawing factory creates segment styles by; the same element as
 * {@link SegmentStyle}, so components read it as one.
 */
public class SegmentStyle2 extends SegmentStyle {
}
