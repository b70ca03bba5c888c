package company.chat.coquettish.android.service;

import io.socket.emitter.Emitter;

/**
 * Called on the socket's thread; hands the event and its first argument, as text, to the main
 * looper.
 */
class SocketEventListener implements Emitter.Listener {

    final SocketService service;
    final String event;

    SocketEventListener(SocketService service, String event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void call(Object... args) {
        String payload = (args.length > 0 && args[0] != null) ? args[0].toString() : null;
        service.mainHandler.post(new SocketEventRunnable(service, event, payload));
    }
}
