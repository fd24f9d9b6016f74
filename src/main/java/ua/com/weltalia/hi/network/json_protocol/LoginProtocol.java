/*
 * Authentication exchange. The request sends email, password and a device token under the key
 * "user_authorization", and the response returns a session token, the user id, the name, the
 * surname and a hints flag.
 */
package ua.com.weltalia.hi.network.json_protocol;

public class LoginProtocol {

    /**
     * The private constructor stops outside code from creating this holder of nested types.
     */
    private LoginProtocol(){

    }

    public static class LogInRequest implements AbstractRequest<LogInRequest>{

        public final String key;
        public String email;
        public String password;
        public String device_token;

        public LogInRequest(String email, String password, String device_token){
            key = "user_authorization";
            this.email = email;
            this.password = password;
            this.device_token = device_token;
        }

    }

    public static class LogInResponse extends AbstractResponse<LogInResponse>{

        public String token;
        public long id_user;
        public String name;
        public String surname;
        public boolean hints;

    }
}
