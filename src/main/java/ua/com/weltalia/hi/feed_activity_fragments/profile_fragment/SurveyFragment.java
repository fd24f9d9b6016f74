/*
 * Shows one survey post on top of the wall and refreshes it after a vote, driven by EventBus
 * events rather than direct calls. The opening bundle supplies the author, time, vote permission,
 * survey id and list position, which init reads once the views are bound. The survey itself
 * arrives as a sticky Survey when onResume registers. A later VoteProtocolResponse rebuilds the
 * answer list with the new counts and passes the survey and position on as a sticky SurveyWrapper,
 * so the wall can update its row.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.profile.Survey;
import ua.com.weltalia.hi.network.json_protocol.profile.VoteProtocol;

@EFragment(R.layout.fragment_post_survey)
public class SurveyFragment extends Fragment {

    @ViewById(R.id.survey_avatar_rounded_image_view)
    RoundedImageView avatar;

    @ViewById(R.id.survey_author_name)
    TextView authorName;

    @ViewById(R.id.survey_post_time)
    TextView postTime;

    @ViewById(R.id.survey_text)
    TextView text;

    @ViewById(R.id.survey_answers)
    RecyclerView answers;

    @ViewById(R.id.survey_root_container)
    RelativeLayout root;

    @ViewById(R.id.survey_votes_count_text_view)
    TextView votesCount;

    /**
     * Set from the arguments in init and replaced by each vote response; passed to every answers
     * adapter this fragment builds.
     */
    private boolean isAbleToVote;
    private long surveyId;
    /**
     * Index of the post in the wall list, sent back in SurveyWrapper so the wall can find the row
     * to update.
     */
    private int position;

    @Override
    public void onResume() {
        super.onResume();
        // Sticky registration hands over the Survey the wall posted before adding this fragment; a
        // sticky event posted while paused stays stored and arrives at the next resume.
        EventBus.getDefault().registerSticky(this);
    }

    @AfterViews
    void init() {
        answers.setItemAnimator(new DefaultItemAnimator());
        answers.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Consumes every touch on the root so touches do not pass through to views behind this
        // fragment.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // With no arguments the fields keep their defaults: voting off, survey id 0 and position
        // 0.
        if (getArguments() != null) {
            Picasso.with(getActivity()).load(getArguments().getString(WallAdapter.SURVEY_AVATAR)).into(avatar);
            authorName.setText(getArguments().getString(WallAdapter.SURVEY_AUTHOR));
            postTime.setText(getArguments().getString(WallAdapter.SURVEY_TIME));
            isAbleToVote = getArguments().getBoolean(WallAdapter.SURVEY_IS_ABLE_TO_VOTE);
            surveyId = getArguments().getLong(WallAdapter.SURVEY_ID);
            position = getArguments().getInt(WallAdapter.POST_POSITION);
        }
    }

    public void onEventMainThread(Survey survey) {
        text.setText(survey.getTitle());
        votesCount.setText(getString(R.string.all_votes) + survey.getTotal_votes());
        // The fields read here come from init, which runs when the views are bound, before
        // onResume registers; the last adapter argument is false here and true after a vote.
        answers.setAdapter(new SurveyAnswersAdapter(new ArrayList<>(Arrays.asList(survey.getVariables())), isAbleToVote, survey.getTotal_votes(), surveyId, false));
        // Removed so a later resume does not redraw from this first copy, which may be older than
        // a vote result.
        EventBus.getDefault().removeStickyEvent(Survey.class);
    }

    public void onEventMainThread(VoteProtocol.VoteProtocolResponse response) {
        text.setText(response.current_survey.getTitle());
        isAbleToVote = response.current_survey.isOpportunity_to_vote();
        votesCount.setText(getString(R.string.all_votes) + response.current_survey.getTotal_votes());
        answers.setAdapter(new SurveyAnswersAdapter(new ArrayList<>(Arrays.asList(response.current_survey.getVariables())), isAbleToVote, response.current_survey.getTotal_votes(), surveyId, true));
        EventBus.getDefault().removeStickyEvent(VoteProtocol.VoteProtocolResponse.class);
        // The wall adapter checks this position against its list and the survey id before taking
        // the new survey.
        EventBus.getDefault().postSticky(new SurveyWrapper(response.current_survey, position));
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

}
