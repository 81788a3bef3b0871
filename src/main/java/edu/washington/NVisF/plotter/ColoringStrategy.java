package edu.washington.NVisF.plotter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Color3f;

/**
 * A coloring strategy based on String data that translates the
 * strings into data values and assigns colors (RGB) based on
 * the data values.
 * A ColoringStrategy represents that policy describing
 * the relationship between data values and color values.
 * Examples include:
 * (1) mapping temperature to degree of hot/cold
 * (2) mapping sentiment toward light color
 * (3) mapping weather to sunny, rainy
 * (4) mapping age to light color, older to darker
 *
 *  Contrary tho the name, it does not distrubute colors, the method getColors
 *  is responsible for construct a list of Color3f(s) out of its internal list of
 *  color node.  Different interpolation policies such as liner, log,  step can all be
 *  implemneted
 *
 *  @see PlotCommand
 *  @see Color3f
 *
 */

public class ColoringStrategy {
	public final static Color3f white = new Color3f(1.0f,1.0f,1.0f); //White
	public final static Color3f red = new Color3f(1.0f, 0.0f, 0.0f); //red
	public final static Color3f blue = new Color3f(0.0f, 0.0f, 1.0f); //blue
	public final static Color3f yellow = new Color3f(1.0f, 1.0f, 0.0f); //yellow
	public final static Color3f green = new Color3f(0.0f, 1.0f, 0.0f); // greeen


	public final static Color3f DEFAULT_COLOR = white;

	private Color3f myColor = null;
	/**
	 * This is built during class initialization, which runs in textual order. The color constants
	 * above must stay declared before this line, or getColorNameMap would see them as null.
	 */
	protected static Map colorNameMap = getColorNameMap();

	public ColoringStrategy() {
	}

	public ColoringStrategy(Color3f color) {
		setColor(color);
	}

	public static Map getColorNameMap() {

		Map m = new HashMap();
		// just to be safe, put in a actual copy so we don't
		// run into aliasing
		m.put("default", new Color3f(DEFAULT_COLOR));
		m.put("white", new Color3f(white)); // white
		m.put("red", new Color3f(red)); // red
		m.put("blue", new Color3f(blue)); // blue
		m.put("yellow", new Color3f(yellow)); // yellow
		m.put("green", new Color3f(green)); // green
		return m;
	}

	/**
	 * The list order follows HashMap key order, which is unspecified.
	 */
	public static List getKnownColors() {
		List l = new ArrayList();
		Iterator it = colorNameMap.keySet().iterator();
		while(it.hasNext())
			l.add(it.next());
		return l;
	}

	/**
	 * Get the color for a given PlotCommand, a precondition
	 *  of this class the getCount method of the PlotCommand
     * must return a value greater than zero
	 * Subclasses should call super.getColors(PlotCommand vcmd) with
		data value
	 * @see PlotCommand
	 * @pre vcmd is not null
	 * @post returns appropriate color, null if getCount == 0
	 */

	public Color3f[] getColors(PlotCommand vcmd) {

		// A count of 0 gives null rather than an empty array. getCount also reports 0 when the
		// reader throws.
		int n = vcmd.getCount();
		if(n == 0)
			return null;
		else
			return fillWithSingleColor(n);
	}

	/**
	 * Each color is repeated RatioN times in a row, so A,B with RatioN 2 gives A,A,B,B. RatioN 0
	 * gives an empty array, and a negative value throws NegativeArraySizeException.
	 */
	public Color3f[] getMultiColors(PlotCommand vcmd, int RatioN) {
		Color3f[] clist, nlist;

		clist = getColors(vcmd);
		if((clist== null))
			return null;
		nlist = new Color3f[clist.length*RatioN];
		int i,j;
		for(j=0;j<clist.length;j++)
			for(i=0;i<RatioN;i++) {
				nlist[j*RatioN+i]= clist[j];
			}
		return(nlist);
	}

	/**
	 * Create an array of n of the same Color3f point to a color Object
	 * @param n  the number of entries
	 * @pre none
	 * @post returns array of n Color3f, DEFAULT_COLOR if myColor not set
	 */

	public Color3f[] fillWithSingleColor(int n) {

		// Every entry refers to the same Color3f, so mutating one changes them all. When myColor
		// is unset, that object is the shared static DEFAULT_COLOR, not the copy held in the map.
		Color3f[] colors = new Color3f[n];
		Color3f c = (myColor != null) ? myColor : DEFAULT_COLOR;
		for(int i = 0; i < n; i++)
			colors[i] = c;
		return colors;
	}

	/**
	 * Get the constant color for this ColoringStrategy.
	 * @pre none
	 * @post returns Color3f object, null if myColor not set.
	 */

	public Color3f getColor() {
		return myColor;
	}

	/**
	 * Set the constant color for this ColoringStrategy.
	 * @pre none
	 * @post returns the previous Color3f object, null if myColor was not set.
	 */

	public Color3f setColor(Color3f color) {
		Color3f oldColor = myColor;
		// The color is kept by reference and is not copied.
		myColor = color;
		return oldColor;
	}

}
