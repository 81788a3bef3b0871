package edu.washington.NVisF.plotter;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;

/**This class defines a PlotStrategy that transforms a PlotCommand into an array of 
 *  Shape3D objects for rendering in Java3D.  
 *
 */
public abstract class PlotStrategy {
	
	public PlotStrategy() {
		super();
	}

	/**The getShape3Ds method of the PlotStrategy uses a PlotCommand to build an array of Shape3D objects.
	 * 
	 * @param plotCommand is the PlotCommand that encapsulates the data for one or more plots
	 * @return an array of Shape3D objects which embody the position and appearance for the plots
	 */
	public Shape3D[] getShape3Ds(PlotCommand plotCommand) {
		// The subclass supplies both the geometry and the appearance, and both are built from the
		// same plotCommand.
		GeometryArray[] geometryArrays = getGeometryArrays(plotCommand);
		Appearance appearance = getAppearance(plotCommand);
		return getShape3Ds(geometryArrays, appearance);
	}

	/**getShape3Ds allows clients to supply their own GeometryArrays 
	 * 
	 * @param plotCommand is the PlotCommand that encapsulates the data for one or more plots
	 * @param gArrays is an array of GeometryArrays provided by the client
	 * @return an array of Shape3D objects which embody the position and appearance for the plots
	 */
	public Shape3D[] getShape3Ds(PlotCommand plotCommand, GeometryArray[] gArrays) {
		// getGeometryArrays is not called here, so no subclass geometry is built for this call.
		Appearance appearance = getAppearance(plotCommand);
		return getShape3Ds(gArrays, appearance);
	}

	/**This getShape3Ds computation method
	 * returns an array of Shape3D values corresponding to the supplied GeometryArray[] and Appearance.
	 * @param gArrays should be delivered cooked to the method.
	 * @param appearance is the appearance shared by all created Shape3D objects.
	 * @return an array of Shape3D objects created from the gArrays array and appearance.
	 */
	public Shape3D[] getShape3Ds(GeometryArray[] gArrays, Appearance appearance) {
		// Makes one Shape3D per GeometryArray, in the same order. Every shape shares the single
		// Appearance instance, so changing it changes them all. An empty gArrays gives an empty
		// result.
		Shape3D[] shape3Ds = new Shape3D[gArrays.length];
		for (int i = 0; i < shape3Ds.length; i++) {
			shape3Ds[i] = new Shape3D(gArrays[i], appearance);
		}
		return shape3Ds;
	}

	/** This method is implemented in a subclass of 
	 * PlotStrategy to provide a particular plotting strategy.
	 *  
	 * @param plotCommand is the PlotCommand that encapsulates the data for one or more plots
	 * @return an array of GeometryArray objects created from the plotCommand.
	 */
	public abstract GeometryArray[] getGeometryArrays(PlotCommand plotCommand);

	/** This default implementation of getAppearance is an example of the simplest use of an 
	 * Appearance object.  This implementation creates and returns a new empty Appearance.
	 * @param plotCommand is the PlotCommand that encapsulates the data for one or more plots
	 * @return an empty appearance object.
	 */
	public Appearance getAppearance(PlotCommand plotCommand) { return new Appearance(); }
}
