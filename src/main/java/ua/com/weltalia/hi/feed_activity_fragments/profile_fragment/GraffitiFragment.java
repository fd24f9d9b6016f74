/*
 * Shows a graffiti image loaded with Picasso from the graffiti_url argument, on a container that
 * swallows touches.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;

@EFragment(R.layout.fragment_post_graffiti)
public class GraffitiFragment extends Fragment {
    @ViewById(R.id.graffiti_container)
    FrameLayout graffitiContainer;
    @ViewById(R.id.post_graffiti_image)
    ImageView graffitiImage;

    @AfterViews
    void init() {
        graffitiContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the container, so taps do not reach the
                // views beneath this fragment.
                return true;
            }
        });

        // With no arguments or no graffiti_url key, the image view stays empty.
        if (getArguments() != null && getArguments().containsKey("graffiti_url")) {
            Picasso.with(getActivity()).load(getArguments().getString("graffiti_url")).into(graffitiImage);
        }
    }

}
