/*
 * Forwards dispatch calls to one EventSink held in a static field. Each constructor call replaces
 * that field, so every instance forwards to the most recently supplied sink.
 */
package forward;

import java.util.Map;

import event.EventSink;

public class CallbackForwarder implements EventSink{
    public static EventSink sink;
    public CallbackForwarder(EventSink eventSink){
        sink = eventSink;
    }

    @Override
    public void dispatch(String event, int code, Object model, Object ocrModel, Object longClickModel, Map<String, Object> hashMap) {
        // A null sink drops the event, and any exception the sink throws is printed and swallowed,
        // not passed to the caller.
        try {
            if(null != sink) {
                sink.dispatch(event, code, model, ocrModel, longClickModel, hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
