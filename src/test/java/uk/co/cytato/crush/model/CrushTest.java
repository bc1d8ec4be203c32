/*
 * Tests Crush.calculateScore with the ten default weightings. The expected values multiply each
 * factor's points by (11 − weighting) × 10, take the total as a percentage of 2750, truncate, and
 * cap at 99.
 */
package uk.co.cytato.crush.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CrushTest {

    /** The weightings the database starts with. */
    private static final List<Attribute> DEFAULT_WEIGHTINGS = Arrays.asList(
            new Attribute("Facial Rating", 2), new Attribute("Body Rating", 5),
            new Attribute("Sense Of Humor", 3), new Attribute("Confidence", 6),
            new Attribute("Intellect", 7), new Attribute("Maintenance", 9),
            new Attribute("Outgoing", 10), new Attribute("Date Location", 8),
            new Attribute("Date Average", 1), new Attribute("Date Count", 4));

    /**
     * Identical dates let a test set the date count, average rating and location independently.
     */
    private static CrushDate[] dates(int count, int rating, String location) {
        CrushDate[] dates = new CrushDate[count];
        for (int i = 0; i < count; i++) {
            dates[i] = new CrushDate("user", "crush", rating, location);
        }
        return dates;
    }

    @Test
    public void scoresWeightedRatingsDateAveragesAndCountAsAPercentageOf2750() {
        Crush crush = new Crush("Ana", 30, 4, 3, 5, 2, 4, 1, 3);
        // The location term 3.5 averages Restaurant (5) and lowercase cafe (2), so matching
        // ignores case; the date average is (4 + 2) / 2 = 3 and the count is 2, giving 1795 × 100
        // / 2750 = 65.27, truncated to 65.
        CrushDate[] dates = {new CrushDate("user", "crush", 4, "Restaurant"), new CrushDate("user", "crush", 2, "cafe")};

        // 4*90 + 3*60 + 5*80 + 2*50 + 4*40 + 1*20 + 3*10 + 3.5*30 + 3*100 + 2*70 = 1795
        assertEquals(65, crush.calculateScore(dates, DEFAULT_WEIGHTINGS));
        assertEquals(65, crush.getScore());
    }

    @Test
    public void theScoreIsCappedAt99() {
        // All 5s with ten dates give 1750 for the ratings, 150 for location, 500 for the average
        // and 700 for the count: 3100, about 113 percent, so the cap applies.
        Crush crush = new Crush("Ana", 30, 5, 5, 5, 5, 5, 5, 5);

        assertEquals(99, crush.calculateScore(dates(10, 5, "Restaurant"), DEFAULT_WEIGHTINGS));
    }

    @Test
    public void eachLocationHasItsOwnPointsAndAWeightingOutsideOneToTenCountsNothing() {
        Crush crush = new Crush("Ana", 30, 5, 5, 5, 5, 5, 5, 5);
        String[] locations = {"Cinema", "Cafe", "Bar", "Activity", "Restaurant"};
        // Location points run 1 to 5 in the order of this array; with weighting 1 (×100) the
        // expected scores are 3, 7, 10, 14 and 18.
        for (int points = 1; points <= 5; points++) {
            List<Attribute> locationOnly = Collections.singletonList(new Attribute("Date Location", 1));
            // points * 100 / 2750 * 100
            assertEquals(points * 10000 / 2750, crush.calculateScore(dates(1, 3, locations[points - 1]), locationOnly));
        }
        assertEquals(0, crush.calculateScore(new CrushDate[0], Collections.singletonList(new Attribute("Facial Rating", 11))));
    }

    @Test
    public void aTurkishDeviceStillScoresTheCinema() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            List<Attribute> locationOnly = Collections.singletonList(new Attribute("Date Location", 1));
            assertEquals(3, new Crush("Ana", 30, 5, 5, 5, 5, 5, 5, 5).calculateScore(dates(1, 3, "Cinema"), locationOnly));
        } finally {
            // Restoring the locale keeps it from leaking into later tests in this JVM.
            Locale.setDefault(before);
        }
    }
}
