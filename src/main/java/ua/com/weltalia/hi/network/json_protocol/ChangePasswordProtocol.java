/*
 * Defines the password-change exchange. The request carries the session token with the old, new
 * and repeated passwords, and the response returns a new token.
 */
package ua.com.weltalia.hi.network.json_protocol;

public class ChangePasswordProtocol {

    public static final String NEW = "new";
    public static final String OLD = "old";
    public static final String REPEAT = "repeat";


    public static class ChangePasswordRequest implements AbstractRequest<ChangePasswordRequest>{

        /**
         * Fixed command name that tells the server which operation this object asks for.
         */
        private String key = "changePassword";
        private String token;
        private String old_pass;
        private String new_pass;
        private String re_pass;

        /**
         * Argument names differ from the field names: old goes to old_pass, _new to new_pass and
         * repeat to re_pass.
         */
        public ChangePasswordRequest(String token, String old, String _new, String repeat){
            this.token = token;
            old_pass = old;
            new_pass = _new;
            re_pass = repeat;
        }

    }

    public static class ChangePasswordResponse extends AbstractResponse<ChangePasswordResponse>{
        /**
         * Replacement session token sent back with the inherited status and message.
         */
        public String new_token;
    }
}
