/*
 * Outgoing chat message whose type is always "message", set in the constructor and final. The
 * caller supplies the text and the recipient id.
 */
package ua.com.weltalia.hi.network.json_protocol.socket_messaging;

public class MessageToSocket {

    private final String type;
    private String message;
    private long to_id;

    public MessageToSocket(String message, long to_id) {
        this.type = "message";
        this.message = message;
        this.to_id = to_id;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public long getTo_id() {
        return to_id;
    }
}
