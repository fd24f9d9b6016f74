/*
 * A poll attached to a post. It holds a title, a total vote count, an array of answer options with
 * their own counts, and the opportunity_to_vote flag; fields are read-only outside reflective
 * filling.
 */
package ua.com.weltalia.hi.network.json_protocol.profile;

public class Survey {
    private long id;
    private String title;
    private int total_votes;
    private Variable[] variables;
    private boolean opportunity_to_vote;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_votes() {
        return total_votes;
    }

    public Variable[] getVariables() {
        return variables;
    }

    public boolean isOpportunity_to_vote() {
        return opportunity_to_vote;
    }

    /**
     * Non-static inner class, so an instance built with new needs an enclosing Survey. Each count
     * belongs to one option, separate from the survey's total_votes.
     */
    public class Variable {
        private long id;
        private String title;
        private int count;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }
    }
}
