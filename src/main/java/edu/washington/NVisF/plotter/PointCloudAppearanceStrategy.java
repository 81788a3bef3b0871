package edu.washington.NVisF.plotter;

import javax.media.j3d.Appearance;
import javax.media.j3d.PointAttributes;

/** This AppearanceStrategy creates point cloud Appearance objects based on user provided values.
  *	It encapsulates user-settable values for the PointAttributes of a point cloud appearance.
  *
  */
public class PointCloudAppearanceStrategy extends  AppearanceStrategy {
	private PointAttributes myAttributes = null;

	public PointCloudAppearanceStrategy() {
        super();
        myAttributes = new PointAttributes();
	}
	
	/** 
	 *	@param pointSize see javax.media.j3d.PointAttributes.setPointSize(float) for more information.
	 *	@param antialiased see javax.media.j3d.PointAttributes.setPointAntialiasingEnable(boolean) for more information.  
	 */
	public PointCloudAppearanceStrategy(float pointSize, boolean antialiased) {
		super();
		setPointAttributes(pointSize, antialiased);
	}
	
	/**
	 * 
	 * @param attributes is a cloneable Java3D PointAttributes object.
	 */
	public PointCloudAppearanceStrategy(PointAttributes attributes) {
		super();
		setPointAttributes(attributes);
	}
	
	/** This overridden getAppearance method returns an appearance with a deep copy of the PointAttributes
	 * set into this appearance strategy.
	 */
	public Appearance getAppearance(PlotCommand command) {
		Appearance result = new Appearance();
		// Each appearance gets its own deep copy. Later changes to myAttributes, or to one
		// returned appearance, leave appearances already made untouched.
		result.setPointAttributes((PointAttributes)myAttributes.cloneNodeComponent(true));
		return result;
	}

	/**
	 *	@param pointSize see javax.media.j3d.PointAttributes.setPointSize(float) for more information.
	 *	@param antialiased see javax.media.j3d.PointAttributes.setPointAntialiasingEnable(boolean) for more information.  
	 *
	 */
	public void setPointAttributes(float pointSize, boolean antialiased) {
		// Replaces the attributes object instead of editing it, so appearances already returned
		// keep their own copies.
		myAttributes = new PointAttributes(pointSize, antialiased);
	}
	
	/**
	 * setPointAttributes(PointAttributes values) allows the user to entirely specify
	 * the PointAttributes object necessary to create a point attributes output for this
	 * AppearanceStrategy.
	 * 
	 * @param values is the PointAttributes object that is cloned into each created appearance.
	 * 
	 */
	public void setPointAttributes(PointAttributes values) {
		// Stores the reference, not a copy, so later changes to values show up in appearances made
		// afterwards. values must not be null, since getAppearance clones it.
		myAttributes = values;
	}
}
