/*
 * Models fetching the dialog list. The request sends the fixed key "get_dialogs" with a token, and
 * the response holds an array of dialog entries.
 */
package ua.com.weltalia.hi.network.json_protocol;

public class DialogsProtocol {

    public static class GetDialogsRequest implements AbstractRequest<GetDialogsRequest>{

        public final String key;
        public String token;

        public GetDialogsRequest(String token) {
            key = "get_dialogs";
            this.token = token;
        }
    }

    /**
     * One dialog summary: the last message text and its time, the counterpart's user id and
     * profile fields, and the int values mine and new_count as received.
     */
    private static class DialogsEntity{
        public String message;
        public long time;
        public int mine;
        public int new_count;
        public long user;
        public String avatar;
        public String name;
        public String surname;

    }

    public static class GetDialogsResponse extends AbstractResponse<GetDialogsResponse>{

        /**
         * Package-private array filled from the "dialogues" key of the reply.
         */
        DialogsEntity[] dialogues;

    }
}
