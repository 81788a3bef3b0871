package edu.washington.NVisF.plotter;

/** Supplies the vectors of a line cloud, as PositionStrategy supplies its positions.
 *
 */
public class VectorStrategy {
	
	/**
	 * Returns the command's "velocity" vector field, or null when the reader has none.
	 */
	public float[][] getVectors(PlotCommand plotCommand) { return plotCommand.getVector("velocity"); }
	
}
