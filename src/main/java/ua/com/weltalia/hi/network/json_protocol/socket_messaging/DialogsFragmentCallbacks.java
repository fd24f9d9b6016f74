/*
 * Single-method callback that asks an implementer to load messages for one friend id.
 */
package ua.com.weltalia.hi.network.json_protocol.socket_messaging;

public interface DialogsFragmentCallbacks {

    void getMessages(long friendId);

}
