// Stand-in for Flutter's DartExecutor: the messenger between native code and the Dart side, which is
// played by the launcher and the tests. It keeps each channel's handler, lets the host call it, and
// prints and records what native code sends to Dart.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** "channel method arguments", one entry for each invokeMethod, oldest first. */
    public final List<String> sentToDart = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, String method, Object arguments) {
        String line = channel + " " + method + " " + arguments;
        sentToDart.add(line);
        System.out.println("TO DART: " + line);
    }

    public Map<String, MethodChannel.MethodCallHandler> getHandlers() {
        return handlers;
    }

    /** The Dart side calls a channel's method; false when no handler is set for the channel. */
    public boolean call(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
        return true;
    }
}
