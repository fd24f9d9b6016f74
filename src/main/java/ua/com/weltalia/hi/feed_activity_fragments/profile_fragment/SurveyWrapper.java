/*
 * Carries a survey together with the wall list position of its post, so a survey voted on can be
 * matched back to its row.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import ua.com.weltalia.hi.network.json_protocol.profile.Survey;

public class SurveyWrapper {

    private Survey survey;
    private int position;

    public SurveyWrapper(Survey survey, int position) {
        this.survey = survey;
        this.position = position;
    }

    public Survey getSurvey() {
        return survey;
    }

    public int getPosition() {
        return position;
    }
}
