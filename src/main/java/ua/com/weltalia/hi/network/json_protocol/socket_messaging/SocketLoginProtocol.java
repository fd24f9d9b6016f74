/*
 * Socket auth message: type is fixed to "auth", and the caller supplies the token.
 */
package ua.com.weltalia.hi.network.json_protocol.socket_messaging;

public class SocketLoginProtocol {
    final String type;
    String token;

    public SocketLoginProtocol(String token) {
        this.type = "auth";
        this.token = token;
    }
}
