/*
 * Turns a parsed server response into app-side effects: handleResponse checks the status and calls
 * onResponse on success or onError on error. Subclasses build their request in their constructor
 * and override onResponse, usually to post the response on EventBus. onError maps each known
 * message to a localized toast shown on the main thread, then posts the message itself on
 * EventBus. The response class given to the constructor is exposed so callers know which type to
 * expect.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

/**
 * Base class for all process response strategies. Each strategy holds its request
 * and implements a routine for processing the responses to it.
 */
public abstract class AbstractProcessResponseStrategy<T extends AbstractRequest, S extends AbstractResponse> {
    private final String TAG = "ProcessResponseStrategy";

    /**
     * Assigned by each subclass constructor; stays null until then, and getRequest returns it as
     * is.
     */
    protected T request;
    protected Context context;
    /**
     * Class object of the response type, kept only to be handed out by getResponseClass.
     */
    protected Class<S> responseClass;

    public AbstractProcessResponseStrategy(Context context, Class<S> responseClass){
        this.context = context;
        this.responseClass = responseClass;
    }

    /**
     * Returns the raw AbstractRequest type rather than T, so callers see no concrete request
     * class.
     */
    public AbstractRequest getRequest(){
        return request;
    }

    /**
     * Dispatches on status: SUCCESS goes to onResponse and ERROR to onError. Any other status,
     * null included, throws IllegalArgumentException, and a null response throws
     * NullPointerException when status is read.
     */
    public void handleResponse(S response){
        if (response.status == AbstractResponse.QueryStatus.SUCCESS){
            onResponse(response);
        } else if (response.status == AbstractResponse.QueryStatus.ERROR){
            onError(response);
        } else {
            throw new IllegalArgumentException("Response status was neither successful nor error");
        }
    }

    /**
     * No-op by default, so a successful response is dropped unless a subclass overrides this.
     */
    protected void onResponse(S response){

    };

    /**
     * Switches on the message enum, so a null message throws NullPointerException. Every listed
     * message shows a toast; any other value throws IllegalArgumentException before the EventBus
     * post, so subscribers only hear about listed messages.
     */
    protected void onError(S response){
        switch (response.message){
            case NAME_SHOULD_BE_LONGER_THAN_2_CHARS:
                // Each case looks its text up through the context, so the toast follows the
                // device's locale resources.
                showToast(context.getString(R.string.name_should_be_longer_error));
                break;

            case TOKEN_IS_MISSING:
                // show toast 'token is missing'
                showToast(context.getString(R.string.token_is_missing_error));
                break;

            case SURNAME_SHOULD_BE_LONGER_THAN_2_CHARS:
                // show toast 'surname should be longer than N chars'
                showToast(context.getString(R.string.surname_should_be_longer_error));
                break;

            case WRONG_SEX:
                showToast(context.getString(R.string.wrong_sex_error));
                break;

            case WRONG_RELATIONSHIP_STATUS:
                showToast(context.getString(R.string.wrong_relationship_error));
                break;

            case TOKEN_DOES_NOT_EXIST:
                // show toast 'token does not exist'
                showToast(context.getString(R.string.token_does_ot_exist_error));
                break;

            case DATA_IS_NOT_VALID:
                // show toast 'data is not valid'
                showToast(context.getString(R.string.data_is_not_valid_error));
                break;

            case REQUEST_HAS_BEEN_SENT:
                // show toast 'request has been sent'
                showToast(context.getString(R.string.request_has_been_sent_error));
                break;

            case REQUEST_HAS_BEEN_SENT_WAIT_FOR_RESPONSE:
                // show toast 'request has been sent, wait for a response'
                showToast(context.getString(R.string.request_has_been_sent_wait_error));
                break;

            case YOU_ARE_SUBSCRIBER_ALREADY:
                // show toast 'you are subscriber already'
                showToast(context.getString(R.string.you_are_subscriber_already_error));
                break;

            case FRIEND_HAS_BEEN_ADDED:
                showToast(context.getString(R.string.friend_has_been_added_error));
                break;
            case FRIEND_HAS_BEEN_DELETED:
                showToast(context.getString(R.string.friend_has_been_deleted_error));
                break;
            case OPERATION_IN_NOT_POSSIBLE:
                showToast(context.getString(R.string.operation_is_not_possible_error));
                break;
            case YOU_ARE_FRIEND_ALREADY:
                showToast(context.getString(R.string.you_are_friend_already_error));
                break;
            case USER_ID_DOES_NOT_EXIST:
                showToast(context.getString(R.string.user_id_does_not_exist_error));
                break;
            case FILL_ALL_FIELDS:
                showToast(context.getString(R.string.fill_all_fields_error));
                break;
            case TYPE_CORRECT_NAME:
                showToast(context.getString(R.string.type_correct_name_error));
                break;
            case TYPE_CORRECT_SURNAME:
                showToast(context.getString(R.string.type_correct_surname_error));
                break;
            case PASSWORD_SHOULD_BE_LONGER_THAN_6_CHARS:
                showToast(context.getString(R.string.password_length_error));
                break;
            case INVALID_EMAIL:
                showToast(context.getString(R.string.wrong_email_error));
                break;
            case SUCH_EMAIL_IS_REGISTERED_ALREADY:
                showToast(context.getString(R.string.email_is_already_in_use_error));
                break;
            case PASSWORDS_DOES_NOT_MATCH:
                showToast(context.getString(R.string.passwords_missmatch_error));
                break;
            case INCORRECT_LOGIN:
                showToast(context.getString(R.string.incorrect_login_error));
                break;
            case INCORRECT_PASSWORD:
                showToast(context.getString(R.string.incorrect_password_error));
                break;
            // OKAY gets no special treatment: reached from handleResponse only when status is
            // ERROR, it still shows a toast like the others.
            case OKAY:
                showToast(context.getString(R.string.ok_error));
                break;
            case NO_SUCH_TYPE:
                showToast(context.getString(R.string.no_such_type_error));
                break;
            case NO_SUCH_ID:
                showToast(context.getString(R.string.no_such_id_error));
                break;
            case WRONG_OLD_PASSWORD:
                showToast(context.getString(R.string.wrong_old_password_error));
                break;
            case NO_SUCH_PUBLIC_ID:
                showToast(context.getString(R.string.no_such_public_id_error));
                break;
            case ACCESS_TO_PUBLIC_CONTENT_DENIED:
                showToast(context.getString(R.string.access_to_public_content_denied_error));
                break;
            case INSUFFICIENT_RIGHTS:
                showToast(context.getString(R.string.insufficient_rights_error));
                break;
            case NO_SUCH_LANG_CONTENT:
                showToast(context.getString(R.string.wrong_language_error));
                break;
            case TOKEN_CANNON_BE_WRITTEN_TO_DB:
                showToast(context.getString(R.string.token_cannot_be_written_to_db_error));
                break;
            case WRONG_TOKEN_OWNER:
                showToast(context.getString(R.string.wrong_token_owner_error));
                break;
            case INSUFFICIENT_RIGHTS_TO_COMMENT:
                showToast(context.getString(R.string.insufficient_rights_to_comment_error));
                break;
            case NO_SUCH_POST_ID:
                showToast(context.getString(R.string.no_such_post_id_error));
                break;
            case WRITING_TO_DB_ERROR:
                showToast(context.getString(R.string.writing_to_db_error));
                break;

            // A message value without a case here lands in this branch and throws, so neither a
            // toast nor an EventBus post happens for it.
            default:
                throw new IllegalArgumentException("Unexpected error message=" + response.message);
        }
        // Posts the enum value itself, so subscribers to the message type learn which error came
        // back; the toast is only queued at this point, so they may run before it is shown.
        EventBus.getDefault().post(response.message);
    }

    /**
     * Returns the class passed to the constructor, typed as S.
     */
    public Class<S> getResponseClass(){
        return responseClass;
    }

                                /////////** Helper methods **/////////

    private synchronized void showToast(final String message){
        // Bound to the context's main looper, so showToast can be called from any thread while the
        // Toast itself is built and shown on the main thread.
        Handler handlerForMainLooper = new Handler(context.getMainLooper());

        final Runnable toastRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread, using the context held by this strategy and the
                // captured message.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        };
        // post returns at once, so showToast does not wait for the toast; synchronized only
        // serializes building and posting the Runnable.
        handlerForMainLooper.post(toastRunnable);
    }
}
