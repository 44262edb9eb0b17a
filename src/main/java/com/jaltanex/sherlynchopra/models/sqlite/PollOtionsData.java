/*
 * Holds one poll option: the poll content id it belongs to, its own id, a label, a vote count, a
 * vote share and a myVote flag. The no-argument constructor keeps the defaults of empty strings,
 * 0, 0.0 and false. The six-argument constructor stores whatever it is given, including the nulls
 * that PollOtionsDataDao passes for NULL columns.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

public class PollOtionsData {

    private String poll_content_id = "";

    private String id = "";

    private String label = "";

    private Long votes = 0L;

    private Float votes_in_percentage = 0.0F;

    private Boolean myVote = false;


    public PollOtionsData(String poll_content_id, String id, String label,
            Long votes, Float votes_in_percentage, Boolean myVote) {
        this.poll_content_id = poll_content_id;
        this.id = id;
        this.label = label;
        this.votes = votes;
        this.votes_in_percentage = votes_in_percentage;
        this.myVote = myVote;
    }

    /**
     * Leaves every field at its declared default rather than null.
     */
    public PollOtionsData() {
    }


    public String getPoll_content_id() {
        return poll_content_id;
    }

    public void setPoll_content_id(String poll_content_id) {
        this.poll_content_id = poll_content_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getVotes() {
        return votes;
    }

    public void setVotes(Long votes) {
        this.votes = votes;
    }

    public Float getVotes_in_percentage() {
        return votes_in_percentage;
    }

    public void setVotes_in_percentage(Float votes_in_percentage) {
        this.votes_in_percentage = votes_in_percentage;
    }

    public Boolean getMyVote() {
        return myVote;
    }

    public void setMyVote(Boolean myVote) {
        this.myVote = myVote;
    }

}
