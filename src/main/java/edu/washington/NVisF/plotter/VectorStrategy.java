package edu.washington.NVisF.plotter;

/** This is just another place holder class. 
 *
 */
public class VectorStrategy {
	
	/**
	 * Always returns null.
	 */
	public float[][] getVectors(PlotCommand plotCommand) { return null; }
	
}
