/*
 * Read-only model of one wall post as parsed from JSON. It holds author details, text, an optional
 * image, video, graffiti and survey, a time value, and comment and like counts. The fields are
 * protected and exposed only through getters, so code in other packages can change only the
 * survey, through setSurvey. Arrays of this type appear in the profile, wall and public responses.
 */
package ua.com.weltalia.hi.network.json_protocol.profile;

public class Post {

    /**
     * These fields are protected, so subclasses and classes in this package can write them
     * directly. A field absent from the JSON keeps 0 or null.
     */
    protected long author_id;
    protected String author_name;
    protected String author_surname;
    protected String author_avatar;
    protected String text;
    protected ImageObject image;
    protected PostVideo video;
    protected long time;
    protected long post_id;
    protected int comments_count;
    protected int likes_count;
    protected String graffiti;
    protected Survey survey;

    public long getAuthor_id() {
        return author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getAuthor_surname() {
        return author_surname;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public String getText() {
        return text;
    }

    public ImageObject getImage() {
        return image;
    }

    public PostVideo getVideo() {
        return video;
    }

    public long getTime() {
        return time;
    }

    public long getPost_id() {
        return post_id;
    }

    public int getComments_count() {
        return comments_count;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public String getGraffiti() {
        return graffiti;
    }

    public Survey getSurvey() {
        return survey;
    }

    /**
     * This is the only setter. It lets a caller replace the survey without rebuilding the post,
     * for example with the Survey that VoteProtocolResponse carries as current_survey.
     */
    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    @Override
    public String toString() {
        // image, video and survey print through their own toString. PostVideo and Survey do not
        // override it, so they appear as a class name and hash.
        return "Post{" +
                "author_id=" + author_id +
                ", author_name='" + author_name + '\'' +
                ", author_surname='" + author_surname + '\'' +
                ", author_avatar='" + author_avatar + '\'' +
                ", text='" + text + '\'' +
                ", image=" + image +
                ", video=" + video +
                ", time=" + time +
                ", post_id=" + post_id +
                ", comments_count=" + comments_count +
                ", likes_count=" + likes_count +
                ", graffiti='" + graffiti + '\'' +
                ", survey=" + survey +
                '}';
    }
}
