/*
 * Extends Message with a type string; the other constructor arguments go to Message unchanged.
 */
package ua.com.weltalia.hi.network.json_protocol.socket_messaging;

public class MessageFromSocket extends Message {

    String type;

    public MessageFromSocket(String message, long from_id, long timestamp, String avatar, String name, String surname, String type) {
        super(message, from_id, timestamp, avatar, name, surname);
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
