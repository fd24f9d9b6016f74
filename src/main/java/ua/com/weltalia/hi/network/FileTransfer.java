/*
 * Uploads files to the server as a multipart POST on a new background thread and reports progress
 * to a listener through a Handler. Each constructor builds the Handler and then starts one upload
 * right away: either a single gallery picture with a session and album id, or three avatar images
 * with a session id. The worker thread sends START, then COMPLETE with the response body or ERROR
 * with the exception text. The Handler maps these message codes to the listener's three callbacks
 * on the thread that created it. The target address comes from serverUrl, which is read on each
 * upload.
 */
package ua.com.weltalia.hi.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.UploadPhotoDataPartEntity;
import ua.com.weltalia.hi.network.json_protocol.settings.SetAvatarProtocol;

public class FileTransfer {

    private static final String url = "https://upload.example/api";

    /**
     * The server's address: the "hi.server" setting, url when it is not set.
     */
    static String serverUrl() {
        // The property is read on every call, so changing it affects later uploads.
        return System.getProperty("hi.server", url);
    }
    /**
     * These message codes travel from the worker thread to the Handler, and each one maps to a
     * single listener callback.
     */
    private final int COMPLETE = 1;
    private final int START = 2;
    private final int ERROR = 3;
    private Handler handler;

    /**
     * The Handler's thread receives these callbacks: onStartTransfer first, then either
     * onCompleteTransfer or onErrorTransfer for each upload.
     */
    public interface OnCompleteFileTransferListener {
        void onErrorTransfer(String errorMessage);
        void onCompleteTransfer(String result);
        void onStartTransfer();
    }

    public FileTransfer(final OnCompleteFileTransferListener onCompleteFileTransferListener, String filePath, String sessionId, long albumId) {
        // The no-argument Handler binds to the constructing thread's Looper, so that thread must
        // have one and receives every callback; with a null listener, all messages are dropped.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (onCompleteFileTransferListener != null) {
                    switch (msg.what) {
                        case COMPLETE:
                            onCompleteFileTransferListener.onCompleteTransfer((String) msg.obj);
                            break;
                        case START:
                            onCompleteFileTransferListener.onStartTransfer();
                            break;
                        case ERROR:
                            onCompleteFileTransferListener.onErrorTransfer((String) msg.obj);
                            break;
                    }
                }
            }
        };

        // The upload begins inside the constructor; there is no separate start call.
        uploadFile(filePath, sessionId, albumId);
    }

    /**
     * The three paths are the original, avatar and background images, and each is sent as its own
     * file part.
     */
    public FileTransfer(final OnCompleteFileTransferListener onCompleteFileTransferListener, String original, String avatar, String background, String sessionId) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (onCompleteFileTransferListener != null) {
                    switch (msg.what) {
                        case COMPLETE:
                            onCompleteFileTransferListener.onCompleteTransfer((String) msg.obj);
                            break;
                        case START:
                            onCompleteFileTransferListener.onStartTransfer();
                            break;
                        case ERROR:
                            onCompleteFileTransferListener.onErrorTransfer((String) msg.obj);
                            break;
                    }
                }
            }
        };

        uploadFile(original, avatar, background, sessionId);
    }

    private void uploadFile(final String filePath, final String sessionId, final long albumId) {

        // Each transfer runs on a fresh thread, so the network work never blocks the caller's
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (Looper.myLooper() == null)
                    Looper.prepare();
                try {
                    // START is queued before any network work, so onStartTransfer always comes
                    // before the outcome callback.
                    handler.sendMessage(handler.obtainMessage(START));
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost postRequest = new HttpPost(serverUrl());

                    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                    // A path to a missing file makes the request fail, which ends in ERROR.
                    entity.addPart("pictures[]", new FileBody(new File(filePath)));

                    UploadPhotoDataPartEntity dataPart = new UploadPhotoDataPartEntity(sessionId, albumId);

                    Gson gson = new Gson();
                    String literalText = gson.toJson(dataPart);

                    // the "data" part carries the request JSON, Base64-encoded
                    String data = Base64.encodeToString(literalText.getBytes("UTF-8"), Base64.DEFAULT);

                    // Base64.DEFAULT inserts line breaks, so this plain-text part may span several
                    // lines.
                    entity.addPart("data", new StringBody(data, ContentType.TEXT_PLAIN));

                    postRequest.setEntity(entity);
                    HttpResponse result = httpClient.execute(postRequest);
                    // BasicResponseHandler throws for status 300 or above, so such responses and
                    // unreadable bodies end in ERROR.
                    String strResponse = convertStreamToString(result);

                    handler.sendMessage(handler.obtainMessage(COMPLETE, strResponse));

                } catch (Exception e) {
                    // Every failure in the try block is reported once, as ERROR carrying
                    // e.toString(), and COMPLETE is not sent in that case.
                    handler.sendMessage(handler.obtainMessage(ERROR, e.toString()));
                    Log.e("", "upload file error: " + e.toString());
                }

            }
        }).start();
    }

    /**
     * This follows the same flow as the gallery upload, but with three file parts and a request
     * that holds only the session id.
     */
    private void uploadFile(final String original, final String avatar, final String background, final String sessionId) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                if (Looper.myLooper() == null)
                    Looper.prepare();
                try {
                    handler.sendMessage(handler.obtainMessage(START));
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost postRequest = new HttpPost(serverUrl());

                    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                    entity.addPart("original", new FileBody(new File(original)));
                    entity.addPart("avatar", new FileBody(new File(avatar)));
                    entity.addPart("background", new FileBody(new File(background)));

                    SetAvatarProtocol.SetAvatarRequest request = new SetAvatarProtocol.SetAvatarRequest(sessionId);

                    Gson gson = new Gson();
                    String literalText = gson.toJson(request);

                    // This is encoded the same way as the gallery request's data part.
                    String data = Base64.encodeToString(literalText.getBytes("UTF-8"), Base64.DEFAULT);

                    entity.addPart("data", new StringBody(data, ContentType.TEXT_PLAIN));

                    postRequest.setEntity(entity);
                    HttpResponse result = httpClient.execute(postRequest);
                    String strResponse = convertStreamToString(result);

                    handler.sendMessage(handler.obtainMessage(COMPLETE, strResponse));

                } catch (Exception e) {
                    handler.sendMessage(handler.obtainMessage(ERROR, e.toString()));
                    Log.e("", "upload file error: " + e.toString());
                }

            }
        }).start();
    }

    /**
     * Returns the response body, or null when the response has no entity; throws when the status
     * is 300 or above or reading fails.
     */
    private String convertStreamToString(HttpResponse response) throws IOException {

        String answer = "";
        try {
            answer = new BasicResponseHandler().handleResponse(response);
        } catch (IOException e) {
            // The stack trace is printed and the exception is rethrown, so the upload's catch
            // block reports ERROR.
            e.printStackTrace();
            throw e;
        }

        return answer;
    }

}
