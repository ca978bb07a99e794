package event;

/**
 * A finished zoom along the time axis.
 */
public class DomainZoomEvent extends ZoomEvent {
    public DomainZoomEvent(double scale) {
        super(scale);
    }
}
