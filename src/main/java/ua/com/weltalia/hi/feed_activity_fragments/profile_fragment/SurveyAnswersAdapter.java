/*
 * Shows the answer options of one survey, either as vote buttons or as animated result bars. With
 * voting allowed, each row's button posts a Message with what 52 carrying the survey and answer
 * ids on the default EventBus. Otherwise the row's progress bar animates to that answer's share of
 * total. isAfterAnswer only sets where the animation starts.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.profile.Survey;

public class SurveyAnswersAdapter extends RecyclerView.Adapter<SurveyAnswersAdapter.AnswerHolder> {

    ArrayList<Survey.Variable> variables;
    /**
     * True shows vote buttons; false shows result bars.
     */
    boolean isAbleToVote;
    /**
     * When true the bars animate down from 100; otherwise they animate up from 0.
     */
    boolean isAfterAnswer;

    /**
     * Votes across all answers, the divisor for each bar's percentage.
     */
    int total;
    long surveyId;

    public SurveyAnswersAdapter(ArrayList<Survey.Variable> variables, boolean isAbleToVote, int total, long surveyId, boolean isAfterAnswer) {
        this.variables = variables;
        this.isAbleToVote = isAbleToVote;
        this.total = total;
        this.surveyId = surveyId;
        this.isAfterAnswer = isAfterAnswer;
    }

    static class AnswerHolder extends RecyclerView.ViewHolder {
        /**
         * Answer id of the row now bound, read at click time so a recycled holder votes for the
         * answer it shows.
         */
        public long id;
        TextView title;
        Button voteButton;
        ProgressBar progressBar;

        public AnswerHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.answer_text_view);
            voteButton = (Button) itemView.findViewById(R.id.answer_button);
            progressBar = (ProgressBar) itemView.findViewById(R.id.answer_progress_bar);

        }
    }


    @Override
    public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_answer_row, parent, false);
        return new AnswerHolder(v);
    }

    @Override
    public void onBindViewHolder(final AnswerHolder holder, int position) {
        Survey.Variable variable = variables.get(position);

        holder.id = variable.getId();
        holder.title.setText(variable.getTitle());

        ObjectAnimator progressAnimator;
        // The share is count divided by total as a double, times 100, then truncated: 3 of 8 votes
        // gives 37.5, shown as 37.
        if(isAfterAnswer)
            progressAnimator = ObjectAnimator.ofInt(holder.progressBar, "progress", 100, (int) ((double) variable.getCount()/ total * 100));
        else progressAnimator = ObjectAnimator.ofInt(holder.progressBar, "progress", 0, (int) ((double) variable.getCount() / total * 100));

        // The animator is built for every row but only started in result mode: a 200 ms delay,
        // then 400 ms at a steady rate.
        if (!isAbleToVote) {
            holder.progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden button's space, so rows keep the same
            // layout in both modes.
            holder.voteButton.setVisibility(View.INVISIBLE);

            progressAnimator.setDuration(400);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.setStartDelay(200);
            progressAnimator.start();

        } else {
            holder.voteButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);

            holder.voteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing here switches rows to results after a vote; the click only posts the
                    // ids.
                    Message message = new Message();
                    message.what = 52;
                    Bundle data = new Bundle();
                    data.putLong("survey_id", surveyId);
                    data.putLong("answer_id", holder.id);
                    message.setData(data);
                    EventBus.getDefault().post(message);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return variables.size();
    }
}
