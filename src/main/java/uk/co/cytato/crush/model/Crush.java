/*
 * Holds one crush's identity fields, age and seven integer trait ratings, plus a cached score.
 * calculateScore derives that score from the crush's dates and a list of weighted attributes,
 * stores it, and returns it. compareTo orders crushes by the stored score, so calculateScore or
 * setScore must run before a list is sorted. Only the longest constructor sets id, userId, image,
 * score and creation date; the shorter ones leave them null or zero.
 */
package uk.co.cytato.crush.model;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Crush implements Comparable {

    /**
     * Names matched case-insensitively against each date's activity string in calculateScore,
     * where each maps to a points value from 5 down to 1.
     */
    public enum Locations {
        ACTIVITY,
        BAR,
        CAFE,
        CINEMA,
        RESTAURANT
    }

    private String id;
    private String userId;
    private String image;
	private String name;
    private int age;
    private int facial;
    private int body;
    private int senseOfHumour;
    private int confidence;
    private int intellect;
    private int maintenance;
    private int outgoing;
    private Date created;
    /**
     * Zero until set by setScore, the full constructor or calculateScore; compareTo sorts on it.
     */
    private int score;

    public Crush(String name) {
        this.name = name;
    }

    public Crush(String name, int age, int facial, int body, int senseOfHumour,
                 int confidence, int intellect, int maintenance, int outgoing) {
        this.name = name;
        this.age = age;
        this.facial = facial;
        this.body = body;
        this.senseOfHumour = senseOfHumour;
        this.confidence = confidence;
        this.intellect = intellect;
        this.maintenance = maintenance;
        this.outgoing = outgoing;
    }

    public Crush(String id, String userId, String image, String name,
                 int age, int facial, int body, int senseOfHumour,
                 int confidence, int intellect, int maintenance, int outgoing, int score, Date dateCreated) {

        this.id = id;
        this.userId = userId;
        this.image = image;
        this.name = name;
        this.age = age;
        this.facial = facial;
        this.body = body;
        this.senseOfHumour = senseOfHumour;
        this.confidence = confidence;
        this.intellect = intellect;
        this.maintenance = maintenance;
        this.outgoing = outgoing;
        this.score = score;
        this.created = dateCreated;
    }

    @Override
    public String toString() {
        // Score and creation date are not included in this text.
        return "Crush [id=" + id + ", userId=" + userId + ", image=" + image +
                ", name=" + name + ", age=" + age + ", facial=" + facial +
                ", body=" + body + ", soh=" + senseOfHumour + ", confidence=" + confidence +
                ", intellect=" + intellect + ", maintenance=" + maintenance +
                ", outgoing=" + outgoing + "]";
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getFacial() {
        return facial;
    }

    public void setFacial(int facial) {
        this.facial = facial;
    }

    public int getBody() {
        return body;
    }

    public void setBody(int body) {
        this.body = body;
    }

    public int getSenseOfHumour() {
        return senseOfHumour;
    }

    public void setSenseOfHumour(int soh) {
        this.senseOfHumour = soh;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public int getIntellect() {
        return intellect;
    }

    public void setIntellect(int intellect) {
        this.intellect = intellect;
    }

    public int getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(int maintenance) {
        this.maintenance = maintenance;
    }

    public int getOutgoing() {
        return outgoing;
    }

    public void setOutgoing(int outgoing) {
        this.outgoing = outgoing;
    }

    public Date getCreated() {
        return created;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Sums each trait, or date statistic, times a multiplier chosen by its attribute's weighting,
     * scales the total to a percentage of maxScore, caps it at 99, truncates it, and stores the
     * result as this crush's score. Both arguments must be non-null.
     */
    public int calculateScore(CrushDate[] dates, List<Attribute> importanceList) {
        double dateAverage = 0;
        double totalNumberOfDates = 0;
        double locationAverage = 0;

        for (CrushDate singleDate : dates) {
            // Upper-casing with Locale.ROOT keeps the match independent of the device language; an
            // activity that is not one of the five names makes valueOf throw, and a null activity
            // throws as well, so the whole calculation fails.
            Locations currentLocationValue = Locations.valueOf(singleDate.getActivity().toUpperCase(Locale.ROOT));
            
            switch (currentLocationValue) {
                case RESTAURANT:
                    locationAverage += 5;
                    break;

                case ACTIVITY:
                    locationAverage += 4;
                    break;

                case BAR:
                    locationAverage += 3;
                    break;

                case CAFE:
                    locationAverage += 2;
                    break;
                    
                // Cinema adds 1 and then reaches default, which only breaks.
                case CINEMA:
                	locationAverage += 1;
                default:
                    break;
            }

            dateAverage += singleDate.getRating();
            totalNumberOfDates++;
        }

        // With no dates both averages stay 0 instead of becoming 0/0; for a restaurant and a
        // cinema date, locationAverage is (5 + 1) / 2 = 3.
        if (totalNumberOfDates > 0) {
            locationAverage = locationAverage / totalNumberOfDates;
            dateAverage = dateAverage / totalNumberOfDates;
        }

        int maxScore = 2750;
        double finalScore = 0;
        
        for (Attribute single_rating : importanceList) {
            int multiplier = 0;
            
            // Higher-priority attributes (lower weighting) count for more
            switch (single_rating.weighting) {
                case 1:
                    multiplier = 100;
                    break;
                case 2:
                    multiplier = 90;
                    break;
                case 3:
                    multiplier = 80;
                    break;
                case 4:
                    multiplier = 70;
                    break;
                case 5:
                    multiplier = 60;
                    break;
                case 6:
                    multiplier = 50;
                    break;
                case 7:
                    multiplier = 40;
                    break;
                case 8:
                    multiplier = 30;
                    break;
                case 9:
                    multiplier = 20;
                    break;
                case 10:
                    multiplier = 10;
                    break;
                // Any weighting outside 1 to 10 contributes nothing.
                default:
                    multiplier = 0;
                    break;
            }
            
            // Titles compare case-insensitively and only the first matching branch runs; an
            // attribute whose title matches none of these adds nothing.
            if (single_rating.title.equalsIgnoreCase("Facial Rating")) {
                finalScore += this.getFacial() * multiplier;
            }
            
            else if (single_rating.title.equalsIgnoreCase("Body Rating")) {
                finalScore += this.getBody() * multiplier;
            }
            
            else if (single_rating.title.equalsIgnoreCase("Sense Of Humor")) {
                finalScore += this.getSenseOfHumour() * multiplier;
            }
            
            else if (single_rating.title.equalsIgnoreCase("Confidence")) {
                finalScore += this.getConfidence() * multiplier;
            }
            
            else if (single_rating.title.equalsIgnoreCase("Intellect")) {
                finalScore += this.getIntellect() * multiplier;
            }
            
            else if (single_rating.title.equalsIgnoreCase("Maintenance")) {
                finalScore += this.getMaintenance() * multiplier;
            }
            
            else if (single_rating.title.equalsIgnoreCase("Outgoing")) {
                finalScore += this.getOutgoing() * multiplier;
            }
            
            else if (single_rating.title.equalsIgnoreCase("Date Location")) {
                finalScore += locationAverage * multiplier;
            }
            
            else if (single_rating.title.equalsIgnoreCase("Date Average")) {
                finalScore += dateAverage * multiplier;
            }
            
            else if (single_rating.title.equalsIgnoreCase("Date Count")) {                
                // This uses the raw count rather than an average, so each extra date adds the full
                // multiplier.
                finalScore += totalNumberOfDates * multiplier;
            }
        }

        // Example: Facial Rating at weighting 1 with facial 8, plus Date Average at weighting 2
        // with dates rated 4 and 5, gives 800 + 4.5 × 90 = 1205, and 1205 / 2750 × 100 = 43.8.
        finalScore = (finalScore / maxScore) * 100;
        
        // Only the upper end is bounded; the int cast below then truncates, so 43.8 becomes 43.
        if (finalScore > 99)
            finalScore = 99;

        // Storing the score here changes where this crush lands when compareTo sorts it.
        this.setScore((int)finalScore);
        return (int) finalScore;
    }

    // Orders crushes by descending score
    @Override
    public int compareTo(Object another) {
        // Any non-Crush argument fails this cast; with scores 80 and 50, the 80 crush sorts first.
        Crush compare = (Crush) another;

        if (getScore() < compare.getScore())
            return 1;

        else if (getScore() > compare.getScore())
            return -1;
        else
            return 0;
    }
}
