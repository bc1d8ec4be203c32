/*
 * Pairs a title with an integer weighting that Crush.calculateScore reads; the public id field is
 * left unset by the constructor.
 */
package uk.co.cytato.crush.model;

public class Attribute implements Comparable{
	public String id;
	public String title;
	public int weighting;

	public Attribute(String title, int order) {
		this.title = title;
		weighting = order;
	}
	
	/**
	 * Ascending by weighting, so sorting puts weighting 1 first; any non-Attribute argument fails
	 * the cast.
	 */
	@Override
	public int compareTo(Object another) {
        Attribute compare = (Attribute)another;
       
        if (weighting > compare.weighting)
            return 1;
        
        else if (weighting < compare.weighting)
            return -1;
        else
            return 0;
	}
}
