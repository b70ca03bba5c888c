package company.chat.coquettish.android.service;

/**
 * Handles one socket event on the main looper, unless the service has stopped meanwhile.
 */
class SocketEventRunnable implements Runnable {

    final SocketService service;
    final String event;
    final String payload;

    SocketEventRunnable(SocketService service, String event, String payload) {
        this.service = service;
        this.event = event;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (SocketService.getInstance() == service) {
            service.handleEvent(event, payload);
        }
    }
}
