package edu.washington.NVisF.plotter;

/** A place holder for building polygons other than simple rectangles
 *  from single coordinate locations.
 *
 */
public class PolygonStrategy {
	
	/**	This method is just a place holder and always returns null.
	 * @param plotCommand should contain the raw data necessary to define the polygons of this strategy.
	 * @return null
	 */
	float[][] getOffsets(PlotCommand plotCommand) { return null; }

}
