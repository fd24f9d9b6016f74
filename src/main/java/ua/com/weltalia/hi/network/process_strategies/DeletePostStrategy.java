/*
 * Builds a delete-post request from a Message bundle and remembers the post's list position, which
 * it copies onto the response before posting it as a plain EventBus event, so subscribers know
 * which position was deleted.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.profile.DeletePostProtocol;

public class DeletePostStrategy extends AbstractProcessResponseStrategy<
        DeletePostProtocol.DeletePostRequest, DeletePostProtocol.DeletePostResponse> {
    public int postPosition;

    public DeletePostStrategy(Context context, Message msg, String token) {
        super(context, DeletePostProtocol.DeletePostResponse.class);
        // Defaults to 0 when "post_position" is absent.
        postPosition = msg.getData().getInt("post_position");
        request = new DeletePostProtocol.DeletePostRequest(
                msg.getData().getString("request_key"),
                token,
                msg.getData().getLong("post_id"));
    }


    @Override
    protected void onResponse(DeletePostProtocol.DeletePostResponse response) {
        // The position is not part of the server reply; it comes from the original Message.
        response.postPosition = postPosition;
        EventBus.getDefault().post(response);
    }
}
