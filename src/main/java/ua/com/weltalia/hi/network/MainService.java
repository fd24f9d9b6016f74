/*
 * Receives numbered requests, either as Messages from bound clients or as Messages posted on
 * EventBus, builds the strategy for the code and posts it to the server. Each parsed reply goes
 * back to that strategy. Strategies get the service as their callbacks, and sendMessageToActivity
 * reaches only the Messenger of the last resumed client. The chat WebSocket opens on create when
 * the saved login flag is set, and again after a successful login reply, sending the token in its
 * first frame. It closes on logout, on code 62 and on destroy, and its incoming frames are posted
 * on EventBus.
 */
package ua.com.weltalia.hi.network;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;

import de.greenrobot.event.EventBus;

import com.brameno.activity_service_communication.Protocol;

import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.ChangePasswordProtocol;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol;
import ua.com.weltalia.hi.network.json_protocol.education_places.AddInstitutionStrategy;
import ua.com.weltalia.hi.network.json_protocol.education_places.AddSchoolStrategy;
import ua.com.weltalia.hi.network.json_protocol.education_places.RemoveInstitutionStrategy;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageFromSocket;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageToSocket;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.SocketLoginProtocol;
import ua.com.weltalia.hi.network.process_strategies.*;

/**
 * Turns the requests that the screens post on EventBus, or send through the Messenger, into
 * strategies and sends them to the server; keeps the chat socket open while a user is logged in.
 */
public class MainService extends Service implements StrategyCallbacks {
    private static final String TAG = "MainService";

    /**
     * Read for the token, language, login flag, user id and device key each time a request is
     * built, so a change applies to the next request.
     */
    SharedPrefs_ sharedPrefs;

    private final Gson gson = new Gson();
    /**
     * The Messenger of the last client that sent ON_RESUME, or null; volatile, so a write from the
     * main-thread handler is seen by whichever thread sends.
     */
    private volatile Messenger activity;
    /**
     * Only touched inside the synchronized connectChat, sendToChat and closeChat; null when no
     * socket is kept.
     */
    private WebSocketClient chat;

    /**
     * Runs on the main looper, so bound clients' messages are handled one at a time on the main
     * thread.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == Protocol.ON_RESUME) {
                activity = msg.replyTo;
            } else if (msg.what == Protocol.ON_PAUSE) {
                // Clears only if the pausing client is the one stored, so a late pause from an old
                // client does not drop a newer client that resumed first.
                if (msg.replyTo == activity) activity = null;
            } else {
                onEvent(msg);
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // Reopens the chat for a login that is saved in preferences, using the saved token.
        if (sharedPrefs.isLoggedIn().get()) connectChat(sharedPrefs.getToken().get());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregistering comes first, so no login event can reopen the socket after it is closed.
        closeChat();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Free codes given here, for the screens that post them: 1 registration, 2 countries, 3 cities,
     * 4 schools, 5 universities, 6-10 search all, people, publics, videos, audios, 11 albums list,
     * 12 create album, 14 delete album, 15 delete photo, 16 audio list, 25 send settings.
     */
    public void onEvent(android.os.Message msg) {
        String token = sharedPrefs.getToken().get();
        String lang = sharedPrefs.getLanguage().get();
        // Codes with no case, such as 23 or 32, fall through the switch and do nothing. The token
        // and language are read once here and passed to the strategy that needs them.
        switch (msg.what) {
            case 0: doRequest(new LogInStrategy(this, msg)); break;
            case 1: doRequest(new RegistrationStrategy(this, msg)); break;
            case 2: doRequest(new GetCountriesStrategy(this, msg, lang)); break;
            case 3: doRequest(new GetCitiesStrategy(this, msg, lang)); break;
            case 4: doRequest(new GetSchoolsStrategy(this, msg, lang)); break;
            case 5: doRequest(new GetUniversitiesStrategy(this, msg, lang)); break;
            case 6: doRequest(new AllSearchStrategy(this, msg)); break;
            case 7: doRequest(new UsersSearchStrategy(this, msg)); break;
            case 8: doRequest(new PublicsSearchStrategy(this, msg)); break;
            case 9: doRequest(new VideosSearchStrategy(this, msg)); break;
            case 10: doRequest(new AudiosSearchStrategy(this, msg)); break;
            case 11: doRequest(new GetAlbumsStrategy(this, msg, token)); break;
            case 12: doRequest(new CreateAlbumStrategy(this, msg, token)); break;
            case 13: doRequest(new GetSettingsStrategy(this, token, lang)); break;
            case 14: doRequest(new DeleteAlbumStrategy(this, msg, token)); break;
            case 15: doRequest(new DeletePhotoStrategy(this, msg, token)); break;
            case 16: doRequest(new GetAudioListStrategy(this, msg)); break;
            case 17: doRequest(new AddFriendStrategy(this, msg, token)); break;
            case 18: doRequest(new DeleteFriendStrategy(this, msg, token)); break;
            case 19: doRequest(new GetFriendsStrategy(this, msg, token)); break;
            case 20: doRequest(new GetDialogsStrategy(this, token)); break;
            case 21: doRequest(new GetVideosStrategy(this, msg, token)); break;
            case 22: doRequest(new GetVideoStatsStrategy(this, msg, this, token)); break;
            case 24: doRequest(new GetProfileStrategy(this, msg, sharedPrefs)); break;
            case 25: doRequest(new SendSettingsStrategy(this, msg, token)); break;
            case 26: doRequest(new PutLikeStrategy(this, msg, token)); break;
            case 27: doRequest(new LeaveCommentStrategy(this, msg, token)); break;
            case 28: doRequest(new GetMessagesStrategy(this, msg, token)); break;
            case 29: doRequest(new SetMessagesReadStrategy(this, msg, token)); break;
            case 30: doRequest(new GetPhotoStatsStrategy(this, msg, token)); break;
            case 31: doRequest(new GetPhotosStrategy(this, msg, token)); break;
            case 41: doRequest(new EditAlbumStrategy(this, msg, token)); break;
            case 50: doRequest(new DeletePostStrategy(this, msg, token)); break;
            case 51: doRequest(new GetUserWallStrategy(this, msg, token)); break;
            case 52: doRequest(new VoteStrategy(this, msg, token)); break;
            case 53: doRequest(new GetPublicStrategy(this, msg, token)); break;
            case 54: doRequest(new GetPublicsListStrategy(this, sharedPrefs.getUserId().get(), token)); break;
            case 55:
                // Logout is posted with the saved device key, and the socket closes only after
                // doRequest returns, since that call blocks until the reply.
                doRequest(new LogoutStrategy(this, sharedPrefs.getDeviceKey().get(), token));
                closeChat();
                break;
            case 56:
            // Codes 56 and 81 both fetch the counters, and then the avatar and background, one
            // request after the other.
            case 81:
                doRequest(new GetCountersStrategy(this, token));
                doRequest(new GetAvatarAndBackgroundStrategy(this, token, sharedPrefs));
                break;
            case 57: doRequest(new GetNewsStrategy(this, msg, token)); break;
            case 62: closeChat(); break;
            case 63: doRequest(new GetAlbumPhotosStrategy(this, msg, token)); break;
            case 64: doRequest(new AddPostStrategy(this, msg, token)); break;
            case 77: doRequest(new RemoveInstitutionStrategy(this, msg, token)); break;
            case 78: doRequest(new AddInstitutionStrategy(this, msg, token, lang)); break;
            case 79: doRequest(new AddSchoolStrategy(this, msg, token, lang)); break;
            case 80: doRequest(new ChangePasswordStrategy(this, msg, token)); break;
            case 82: doRequest(new GetCommentsStrategy(this, msg, token)); break;
            case 83: doRequest(new JoinPublicStrategy(this, msg, token)); break;
            case 84: doRequest(new LeavePublicStrategy(this, msg, token)); break;
        }
    }

    public void onEvent(LoginProtocol.LogInResponse response) {
        if (response.status == AbstractResponse.QueryStatus.SUCCESS) connectChat(response.token);
    }

    public void onEvent(ChangePasswordProtocol.ChangePasswordResponse response) {
        // Logs the open socket in again with the reply's new token.
        sendToChat(new SocketLoginProtocol(response.new_token));
    }

    public void onEvent(MessageToSocket message) {
        sendToChat(message);
    }

    /**
     * Posts the request's JSON, Base64-encoded in the form field "data", and hands the reply to the
     * strategy. A failed call or a body that is no reply is logged and dropped.
     */
    @SuppressWarnings("unchecked")
    void doRequest(AbstractProcessResponseStrategy strategy) {
        try {
            // The request becomes JSON, then UTF-8 bytes, then Base64 with DEFAULT flags, which
            // breaks lines every 76 characters; UrlEncodedFormEntity then escapes the line breaks
            // and characters such as "+".
            String data = Base64.encodeToString(gson.toJson(strategy.getRequest()).getBytes("UTF-8"), Base64.DEFAULT);
            HttpPost post = new HttpPost(FileTransfer.serverUrl());
            post.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("data", data)), "UTF-8"));
            // BasicResponseHandler returns the body as text and throws HttpResponseException, an
            // IOException, for any status of 300 or more, so those cases end in the catch below.
            String body = new DefaultHttpClient().execute(post, new BasicResponseHandler());
            AbstractResponse response = (AbstractResponse) gson.fromJson(body, strategy.getResponseClass());
            // && binds tighter than ||, so a reply is dropped when it is null or when it is an
            // ERROR with no message; an ERROR that carries a message still reaches the strategy.
            if (response == null || response.status == AbstractResponse.QueryStatus.ERROR && response.message == null) {
                Log.e(TAG, "No reply: " + body);
                return;
            }
            strategy.handleResponse(response);
        } catch (IOException | JsonParseException | IllegalArgumentException e) {
            Log.e(TAG, "Request failed", e);
        }
    }

    @Override
    public void sendMessageToActivity(android.os.Message msg) {
        // Reads the volatile field once, so a pause between the check and the send cannot turn it
        // into null.
        Messenger to = activity;
        // With no resumed client the message is dropped, not queued.
        if (to == null) return;
        try {
            to.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "The activity is gone", e);
        }
    }

    private synchronized void connectChat(final String token) {
        // At most one socket is kept: any earlier one is closed first.
        closeChat();
        chat = new WebSocketClient(URI.create(FileTransfer.serverUrl().replaceFirst("^http", "ws"))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // The first frame logs the socket in with the token captured when connectChat was
                // called.
                send(gson.toJson(new SocketLoginProtocol(token)));
            }

            @Override
            public void onMessage(String frame) {
                // Runs on the socket's own thread. Each text frame is parsed as a
                // MessageFromSocket and posted to EventBus subscribers, and a frame that is not
                // valid JSON throws JsonSyntaxException here.
                EventBus.getDefault().post(gson.fromJson(frame, MessageFromSocket.class));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Chat failed", e);
            }
        };
        // connect returns at once; the handshake runs on the client's own thread, and sendToChat
        // drops frames until the socket is open.
        chat.connect();
    }

    private synchronized void sendToChat(Object frame) {
        // Frames sent while no socket is open are dropped, not queued.
        if (chat != null && chat.isOpen()) chat.send(gson.toJson(frame));
    }

    private synchronized void closeChat() {
        if (chat != null) chat.close();
        chat = null;
    }
}
