/*
 * Shows a photo in a list header, with its like and comment counts, and the photo's comments below
 * it; the user can like the photo or add a comment. The fragment talks to the rest of the app only
 * through EventBus. makeRequest, likeClick and addComment post android.os.Message objects that
 * carry a numeric what code and a Bundle, and the replies come back to the onEvent and
 * onEventMainThread handlers. The photo itself arrives as a sticky ImageObject, which init
 * registers for before it asks for the comments. The like and comment handlers then adjust
 * currentImageObject's counts locally. Registration is undone in onDestroyView.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.comments_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.network.json_protocol.LeaveCommentProtocol;
import ua.com.weltalia.hi.network.json_protocol.PutLikeProtocol;
import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.GetPhotoStatsProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class CommentsFragment extends Fragment implements View.OnClickListener {
    // The fragment LOG_TAG
    private static final String TAG = "COMMENTS_FRAG";
    /**
     * Sent as the "type" value with both like and comment requests.
     */
    public static final String TYPE = "photo";

    // Fragment root view
    private RelativeLayout root;
    // The comments list
    private ListView commentsListView;
    private EditText photoCommentEdText;
    // Main FeedActivity reference
    private FeedActivity feedActivity;
    // The photo image view
    private ImageView imageView;
    private CommentsAdapter commentsAdapter;
    // View for list header
    private View headerCommentsView;

    private TextView photoLikesCount;
    private TextView photoCommentsCount;
    private Button addLikeButton;
    private TextView addCommentButton;
    // Current image object, keeps the likes and comments count shown in the header
    private ImageObject currentImageObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is FeedActivity; any other host throws ClassCastException here.
        feedActivity = (FeedActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_comments, container, false);
        commentsListView = (ListView) rootView.findViewById(R.id.photoCommentsList);
        addCommentButton = (TextView) rootView.findViewById(R.id.send_photo_comment_text_view);
        photoCommentEdText = (EditText) rootView.findViewById(R.id.photo_comment_edit_text);
        root = (RelativeLayout) rootView.findViewById(R.id.photo_comments_root);
        addCommentButton.setOnClickListener(this);
        // init needs commentsListView and root, which are assigned just above.
        init();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    void init(){
        // The header view is kept across calls and is added only when the list has no header, so a
        // second init on the same list does not add a second header.
        if (headerCommentsView == null) {
            headerCommentsView = View.inflate(getActivity(), R.layout.fragment_photo_comments_header, null);
        }
        addLikeButton = (Button) headerCommentsView.findViewById(R.id.photo_like_button);
        addLikeButton.setOnClickListener(this);
        if (commentsListView.getHeaderViewsCount() == 0) {
            commentsListView.addHeaderView(headerCommentsView, null, false);
        }
        // Clears any old adapter, and the header is added before any adapter is set, as older
        // Android versions require. The comments appear once GetPhotoStatsResponse installs a new
        // adapter.
        commentsListView.setAdapter(null);
        imageView = (ImageView) headerCommentsView.findViewById(R.id.imageViewInHeader);
        photoLikesCount = (TextView) headerCommentsView.findViewById(R.id.photo_likes_count);
        photoCommentsCount = (TextView) headerCommentsView.findViewById(R.id.photo_comments_count);

        // Consume touches so they don't reach views below this fragment
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // registerSticky delivers an ImageObject that was already posted as sticky at once, so the
        // header fills even if the photo was posted before this fragment registered. makeRequest
        // then asks for the comments.
        EventBus.getDefault().registerSticky(this);
        makeRequest();
    }


    /**
     * Keeps the photo so later like and comment replies can update its counts. It loads the
     * original image into the header, shows the counts, and then removes the sticky ImageObject so
     * a later registration does not receive it again.
     */
    public void onEvent(ImageObject imageObject) {
        currentImageObject = imageObject;
        Log.e(TAG, "ImageObject received in comments fragment "+imageObject.comments_count);
        Picasso picasso = Picasso.with(getActivity());
        picasso.load(imageObject.getOriginal()).fit().centerInside().into(imageView);
        photoLikesCount.setText(String.valueOf(imageObject.getLikes_count()));
        photoCommentsCount.setText(String.valueOf(imageObject.getComments_count()));
        EventBus.getDefault().removeStickyEvent(ImageObject.class);
    }

    public void onEventMainThread(GetPhotoStatsProtocol.GetPhotoStatsResponse message){
        Log.e(TAG, "GetPhotoStatsResponse received in CommentsFragment");
        // Copies the array into a new ArrayList because CommentsAdapter.addItem needs a growable
        // list; the list from Arrays.asList alone has a fixed size.
        commentsAdapter = new CommentsAdapter(getActivity(), new ArrayList<>(Arrays.asList(message.photo.getComments())));
        commentsListView.setAdapter(commentsAdapter);
    }

    /**
     * "up" adds one to the local like count and "down" subtracts one. Any other direction leaves
     * the count as it is but still redraws it. This handler needs onEvent to have set
     * currentImageObject first.
     */
    public void onEventMainThread(PutLikeProtocol.PutLikeResponse message) {
        if(message.direction.equalsIgnoreCase("up")){
            currentImageObject.setLikes_count(currentImageObject.getLikes_count()+1);
        }else if(message.direction.equalsIgnoreCase("down")){
            currentImageObject.setLikes_count(currentImageObject.getLikes_count()-1);
        }
        photoLikesCount.setText(String.valueOf(currentImageObject.getLikes_count()));
        EventBus.getDefault().removeStickyEvent(message);
    }

    /**
     * Adds one to the comment count locally and hides the keyboard. It then requests the comments
     * again so the list includes the new one.
     */
    public void onEventMainThread(LeaveCommentProtocol.LeaveCommentResponse message) {
        currentImageObject.setComments_count(currentImageObject.getComments_count()+1);
        photoCommentsCount.setText(String.valueOf(currentImageObject.getComments_count()));
        hideSoftKeyboard(getActivity());
        makeRequest();
        EventBus.getDefault().removeStickyEvent(message);
    }

    /**
     * Forwards the fragment's own arguments, which carry the photo id, under what code 30.
     */
    public void makeRequest(){
        Message message = Message.obtain();
        message.setData(getArguments());
        message.what = 30;
        EventBus.getDefault().post(message);
    }

    @Override
    public void onClick(View v) {
        Log.e(TAG, "onLicke Clicked");
        switch (v.getId()){
            case R.id.send_photo_comment_text_view:
                addComment();
                break;
            case R.id.photo_like_button:
                likeClick();
                break;
            default:
                break;
        }
    }

    void likeClick(){
        // The "id" argument is a String parsed to long; a missing or non-numeric id throws
        // NumberFormatException. An id of -1 sends nothing; any other id posts what code 26 with
        // the id and type "photo".
        long id = Long.parseLong(getArguments().getString("id"));
        if(id != -1){
            Log.e(TAG, "Like clicked!");
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putLong("id", id);
            bundle.putString("type", TYPE);
            message.what = 26;
            message.setData(bundle);
            EventBus.getDefault().post(message);
        }
    }

    void addComment(){
        long id = Long.parseLong(getArguments().getString("id"));
        // The field is cleared before the checks, so typed text is discarded even when nothing is
        // sent. Empty text or an id of -1 sends nothing; otherwise what code 27 carries the id,
        // the type and the text.
        String current_comment = photoCommentEdText.getText().toString();
        photoCommentEdText.setText("");
        Log.v(TAG, "id"+id+" current comment:"+current_comment);
        if(id != -1 && current_comment != null && current_comment.length() != 0){
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putLong("id", id);
            bundle.putString("type", TYPE);
            bundle.putString("text", current_comment);
            message.what = 27;
            message.setData(bundle);
            EventBus.getDefault().post(message);
        }
    }


    /**
     * Takes the window's token from its decor view, so it works whether or not a view holds focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(), 0);
    }

}
