/*
 * Ends a session. The request sends "log-out" with the device token and the session token, and the
 * response carries only status and message.
 */
package ua.com.weltalia.hi.network.json_protocol;

public class LogoutProtocol {

    public static class LogoutRequest implements AbstractRequest<LogoutRequest>{

        String key = "log-out";
        String device_token;
        String token;

        /**
         * Device token comes first and session token second; swapping the arguments would send
         * each value under the other's field.
         */
        public LogoutRequest(String device_token, String token){
            this.device_token = device_token;
            this.token = token;
        }

    }

    public static class LogoutResponse extends AbstractResponse<LogoutResponse>{

    }
}
