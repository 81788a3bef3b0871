package edu.washington.NVisF.plotter;

import javax.vecmath.Color3f;

/** An example of a ColoringStrategy that isnt a simple mapping of a scalar field to a Color value.
 *
 */
public class SandColoringStrategy extends ColoringStrategy {
	public SandColoringStrategy() {
		super();
	}
	
	/* Generates red or green depending on whether the value is maximal (green) or not (red).
	 * @see edu.washington.NVisF.plotter.ColoringStrategy#getColors(edu.washington.NVisF.plotter.PlotCommand)
	 */
	public Color3f[] getColors(PlotCommand plotCommand) {
		float[] scalarField = plotCommand.getScalar("radius");
		if ((scalarField == null) || (scalarField.length == 0))
			return null;
		Color3f[] result = new Color3f[scalarField.length];
		// max starts at 0, so if every value is negative, none equals max and every point is red.
		// All values tied at the maximum are green.
		float max = 0;
		for (int i = 0; i < scalarField.length; i++)
			if (scalarField[i] > max)
				max = scalarField[i];
		for (int i = 0; i < scalarField.length; i++)
			result[i] = (scalarField[i] == max) ? green : red;
		return result;
	}
}
