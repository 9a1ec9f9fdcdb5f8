package event;

import java.util.Map;

/**
 * Receives the events a CallbackForwarder hands on.
 */
public interface EventSink {

    void dispatch(String event, int code, Object model, Object ocrModel, Object longClickModel, Map<String, Object> hashMap);
}
