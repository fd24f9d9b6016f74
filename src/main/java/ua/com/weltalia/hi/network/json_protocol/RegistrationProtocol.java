/*
 * Sign-up exchange. The request sends name, surname, password, the password confirmation and email
 * under the key "user_registration", and the response reports only status and message.
 */
package ua.com.weltalia.hi.network.json_protocol;

public final class RegistrationProtocol {

    /**
     * The private constructor on a final class keeps this holder from being created or extended
     * from outside.
     */
    private RegistrationProtocol(){

    }

    public static class RegistrationRequest implements AbstractRequest<RegistrationRequest>{

        public final String key;
        public String name;
        public String surname;
        public String password;
        public String password_check;
        public String email;

        /**
         * Arguments run name, surname, password, password_check, email, with email last; all are
         * Strings, so a wrong order still compiles and sends values under the wrong fields.
         */
        public RegistrationRequest(String name, String surname, String password, String password_check, String email){
            key = "user_registration";
            this.name = name;
            this.surname = surname;
            this.password = password;
            this.password_check = password_check;
            this.email = email;
        }

    }

    public static class RegistrationResponse extends AbstractResponse<RegistrationResponse>{

    }
}
