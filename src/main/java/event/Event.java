/*
 * Carries a typed payload together with its Class object, and toString prints both.
 */
package event;

public class Event<T> {
  private Class<T> type;

  private T payload;
    
  @Override
  public String toString() {
    return String.format("Event{type: %s, payload: %s}", type, payload);
  }

  public T getPayload() {
    return payload;
  }

  public Class<T> getType() {
    return type;
  }
}
