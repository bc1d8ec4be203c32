/*
 * Holds the fields of one date with a crush. The four-argument constructor sets the user, the
 * crush, the rating and the place, and leaves id and time null until they are set, which the tests
 * show the database does.
 */
package uk.co.cytato.crush.model;

import java.util.Date;

/**
 * One date with a crush: where it was (activity, one of Crush.Locations) and its 1..5 rating.
 * Sorts by time, newest first.
 */
public class CrushDate implements Comparable {
    private String id;
    private String userId;
    private String crushId;
    private Date time;
    private String activity;
    private int rating;

    public CrushDate() {
    }

    public CrushDate(String userId, String crushId, int rating, String activity) {
        this.userId = userId;
        this.crushId = crushId;
        this.rating = rating;
        this.activity = activity;
    }

    @Override
    public String toString() {
        return "CrushDate [id=" + id + ", userId=" + userId + ", crushId=" + crushId +
                ", time=" + time + ", activity=" + activity + ", rating=" + rating + "]";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCrushId() {
        return crushId;
    }

    public void setCrushId(String crushId) {
        this.crushId = crushId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    // Orders dates by descending time
    @Override
    public int compareTo(Object another) {
        // The argument's time is compared to this one's, which reverses the natural order: if this
        // date is older, the other's time is later, the result is positive, and this one sorts
        // after it. A null time, or an argument that is not a CrushDate, throws.
        return ((CrushDate) another).getTime().compareTo(this.getTime());
    }
}
