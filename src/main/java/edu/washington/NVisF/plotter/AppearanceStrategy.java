package edu.washington.NVisF.plotter;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;

/**
 * The generic associated data visualization transform for object appearance.
 * An AppearanceStrategy represents the policy mapping object appearance attributes
 * onto data values.
 * Examples include:
 * (1) mapping stars to North Star with different North Star pattern,
 * to different northern countries with different flags.
 * (2) mapping fish to different sea power animals
 * (3) mapping stocks to different company flags
 *
 * an AppearanceStrategy return an appearance for a plot command.  The method getShape3D
 * takes the appearance and add a geomerty to form a Shape3D.
 *
 */

public class AppearanceStrategy {

	/**
	 * Return the Appearance object for this PlotCommand.
	 * @see PlotCommand
	 * @pre vcmd not null
	 * @post return appropriate Appearance object
	 */

	public Appearance getAppearance (PlotCommand vcmd) {
		// this default AppearanceStrategy return an empty appearance
			return new Appearance();
	}

	/**
	 * Return the Shape3D object for this PlotCommand and Geometry.
	 * @see PlotCommand
	 * @pre vcmd not null, geo not null
	 * @post return appropriate Shape3D object
	 */

	public Shape3D getShape3D (PlotCommand vcmd, Geometry geo) {
		// this default strategy just wraps the default appearance
		return new Shape3D(geo, this.getAppearance(vcmd));
	}


}
