/*
 * Pairs a title string with an integer icon resource id, both public fields.
 */
package uk.co.cytato.crush.model;

public class NavigationDrawerRow {
    public String title;
    public int iconRes;

    public NavigationDrawerRow(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
