package edu.washington.NVisF.plotter;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.vecmath.Color3f;
import javax.vecmath.Color4f;

/**
 * A visualization strategy for generating LineCloud structures.
 * A LineArray is generated of class javax.media.j3d.LineArray.
 * One line is generated between each position point coordinate
 * and a position point coordinate plus vector value.
 * Assumes that coordinates, vectors, can be generated independently
 * Assumes that coordinates, vectors and colors are of same size.
 *
 * @see PlotStrategy
 */
public class LineCloudStrategy extends PlotStrategy {
	/**
	 * Instance variables represent the component strategies used in
	 * combination to generate the Appearance and Geometry objects.
	 */
	protected PositionStrategy positionStrategy = null;
	/**
	 * Position, vector and appearance strategies are always non-null because their setters reject
	 * null. Coloring and alpha strategies may be null, but only when the vertex format has no
	 * color bits.
	 */
	protected VectorStrategy vectorStrategy = null;
	protected ColoringStrategy coloringStrategy = null;
	protected AlphaColoringStrategy alphaColoringStrategy = null;
	protected AppearanceStrategy appearanceStrategy = null;
	/**
	 * Number of vertices in the geometry, two per line.
	 */
	protected int vertexCount;
	/**
	 * VertexFormat defines what is contained in the LineCloud,
	 * and is set based on whether color was provided.
	 */
	protected	 int vertexFormat;
	/**
	 * Flag indicating whether Color information has been provided.
	 */
	protected boolean useColor3 = false;
	protected boolean useColor4 = false;

	/**
	 * These hold the results of the most recent getGeometryArrays call and are overwritten on each
	 * call. One instance therefore should not serve concurrent calls.
	 */
	protected float[][] positions = null;
	protected float[][] vectors = null;
	protected Color3f[] colors = null;
	protected Color4f[] alphaColors= null;
	/**
	 * Default constructor provides default strategies for each component  
	 */
	public LineCloudStrategy() {
		super();
		this.setPositionStrategy(new PositionStrategy());
		this.setVectorStrategy(new VectorStrategy());
		this.setAppearanceStrategy(new AppearanceStrategy());
		// With no coloring strategy, the format is coordinates only, so setColors never reaches
		// the null coloringStrategy.
		setVertexFormat(LineArray.COORDINATES);
	}
	/**
	 * Constructor providing specific component strategies.
	 * @pre none (all strategies must be non-null)
	 * @post all instance variables are set
	 */
	public LineCloudStrategy(PositionStrategy ps, VectorStrategy vs,
	ColoringStrategy cs, AppearanceStrategy as) {
		super();
		this.setPositionStrategy(ps);
		this.setVectorStrategy(vs);
		this.setColoringStrategy(cs);
		this.setAppearanceStrategy(as);
		// This format enables COLOR_3, so cs must be non-null. setColoringStrategy does not check
		// it, and setColors dereferences it.
		setVertexFormat(LineArray.COORDINATES | LineArray.COLOR_3);
	}

	public LineCloudStrategy(PositionStrategy ps, VectorStrategy vs,
	ColoringStrategy cs, AlphaColoringStrategy acs, AppearanceStrategy as) {
		super();
		this.setPositionStrategy(ps);
		this.setVectorStrategy(vs);
		this.setColoringStrategy(cs);
		this.setAlphaColoringStrategy(acs);
		this.setAppearanceStrategy(as);
		// This format enables alpha as well, so acs must be non-null for the same reason.
		setVertexFormat(LineArray.COORDINATES | LineArray.COLOR_3 | LineArray.COLOR_4);
	}

	/**
	 * Get the appearance for this plot command.
	 * @see PlotCommand
	 * @pre vcmd is not null
	 * @post returns appropriate Appearance object
	 */

	public Appearance getAppearance(PlotCommand vcmd) {
		return this.appearanceStrategy.getAppearance(vcmd);
	}
	/**
	 * Generate linecloud geometry.
	 * Call position strategy and vector strategy
	 * to generate the coordinate positions, and the vector end point positions.
	 * set vertex count, create line array,
	 * generate coordinate positions and vector end point positions.
	 * Call coloring strategy to generate colors.
	 * call alpha Coloring Strategy to generate alpha colors
	 * @see PlotCommand
	 * @pre vcmd is not null
	 * @post returns appropriate GeometryArray object
	 */
	public GeometryArray[] getGeometryArrays(PlotCommand vcmd) {
		// Both positions and vectors are required. A null or empty result is reported as
		// NullPointerException.
		positions = this.positionStrategy.getPositions(vcmd);
		if(positions == null || positions.length == 0)
			throw new NullPointerException("no coordinates available to construct Geometry component.");
		vectors = this.vectorStrategy.getVectors(vcmd);
		if(vectors == null || vectors.length == 0)
			throw new NullPointerException("no vector endpoints available to construct Geometry component.");

		// Only as many lines as the shorter array allows are built: 10 positions and 8 vectors
		// give 8 lines and 16 vertices. Vertex 2i is the point, and vertex 2i+1 is the point plus
		// its vector.
		vertexCount = 2* Math.min(positions.length, vectors.length);  //since n, vectors generates vertexcount/2 line segments
		GeometryArray ga = new LineArray(vertexCount, vertexFormat);
		for (int i = 0; i < vertexCount /2; i++) {
			ga.setCoordinate(2*i, positions[i]);
			ga.setCoordinate(2*i+1, vectorSum(positions[i],vectors[i]));
		}

		// This runs after the coordinates are set and uses the final vertex count to clip the
		// color arrays.
		setColors(vcmd, ga);
		return new GeometryArray[] { ga };
	}
	/**
	 * Static method calculates the vector endpoint for a given point and vector.
	 * @pre none
	 * @post returns position array
	 */

	public static float[] vectorSum(float[] a, float[] b) {
		// The result length is the shorter input's length, so a 3-element point plus a 2-element
		// vector yields 2 elements.
		int n = Math.min(a.length, b.length);
		float[] ret = new float[n];
		for (int i = 0; i < n; i++)
			ret[i] = a[i] + b[i];
		return ret;
	}
	/**
	 * Generate colors.
	 * Create color array of appropriate size, and set colors of the
	 * geometry array.  In the current implementation
	 * Duplicates the color of couple points of each line
	 * @see PlotCommand
	 * @pre vcmd is not null, ga is not null
	 * @post colors set
	 */
	private void setColors(PlotCommand vcmd, GeometryArray ga) {
			// Colors are requested with ratio 2, one per line end, so N matched elements give 2N
			// colors. The copy is clipped to the vertex count: extra colors are ignored, and when
			// colors run short the remaining vertices are left as they were.
			if (useColor3) {
				colors = coloringStrategy.getMultiColors(vcmd, 2);
				// in case the user do not have color in the plot
				if((colors==null)||(colors.length==0))
					return;
				if(useColor4) {
				  // RepeatN 2 keeps both ends of line j on alphaValues[j], matching the doubled
				  // color list.
				  alphaColors= alphaColoringStrategy.getColors(vcmd, colors, 2);
				    ga.setColors(0,alphaColors, 0,
				    Math.min(ga.getVertexCount(), alphaColors.length));
				  }
			   else
				    ga.setColors(0,colors, 0,Math.min(ga.getVertexCount(), colors.length));
		}
	}
	/**
	 * Get vertex format of the geometry generated by this LineCloudStrategy.
	 * @see PlotCommand
	 * @pre none
	 * @post returns appropriate vertexFormat integer
	 */
	public int getVertexFormat() {
		return vertexFormat;
	}
	/**
	 * Set vertex format for the geometry generated by this LineCloudStrategy.
	 * Includes vertex coordinates and color (RGB) values
	 * @param vformat the vertex format
	 * @see PlotCommand
	 * @pre vformat is non-negative
	 * @post returns appropriate vertexFormat integer
	 */
	public void setVertexFormat(int vformat) {
		this.vertexFormat = vformat;
		// set the color flags from the format
		if ((vertexFormat & LineArray.COLOR_4) == LineArray.COLOR_4) {
			useColor3 = true;
			useColor4 = true;
		}
		else {
			if ((vertexFormat & LineArray.COLOR_3)== LineArray.COLOR_3) {
				useColor3 = true;
				useColor4 = false;
			}
			else {
				useColor3 = false;
				useColor4 = false;
			}
		}
	}
	/**
	 * Get position strategy.
	 * A position strategy governs how points get distributed inside a given bounding box.
	 * @pre none
	 * @post return appropriate PositionStrategy object
	 */
	public PositionStrategy getPositionStrategy() {
		return this.positionStrategy;
	}
	/**
	 * Set position strategy.
	 * A position strategy governs how points get distributed in the bounding box.
	 * @pre none
	 * @post return appropriate PositionStrategy object
	 */
	public void setPositionStrategy(PositionStrategy ps) {
		if(ps == null)
			throw new NullPointerException("attempt to set a null PositionStrategy for LineCloudStrategy.");
		this.positionStrategy = ps;
	}
	/**
	 * Get vector strategy.
	 * A vector strategy governs how vectors get distributed.
	 * @pre none
	 * @post return appropriate VectorStrategy object
	 */
	public VectorStrategy getVectorStrategy() {
		return this.vectorStrategy;
	}
	/**
	 * Set vector strategy.
	 * A vector strategy governs how point vectors get distributed.
	 * @pre none
	 * @post return appropriate VectorStrategy object
	 */
	public void setVectorStrategy(VectorStrategy vs) {
		if(vs == null)
			throw new NullPointerException("attempt to set a null VectorStrategy for LineCloudStrategy.");
		this.vectorStrategy = vs;
	}
	/**
	 * Get coloring strategy.
	 * A coloring strategy governs how points get colored.
	 * @pre none
	 * @post retrn appropriate ColoringStrategy object
	 */
	public ColoringStrategy getColoringStrategy() {
		return this.coloringStrategy;
	}
	/**
	 * Set coloring strategy.
	 * A coloring strategy governs how lines get colored, two per line for starting and ending
	 * point.
	 * @param cs the coloring strategy to use
	 * @pre none
	 * @post returns appropriate ColoringStrategy object
	 */
	public void setColoringStrategy(ColoringStrategy cs) {
		// There is no null check. A null strategy combined with a color format makes setColors
		// throw NullPointerException.
		this.coloringStrategy = cs;
	}

	/**
	 * Get alpha Coloring strategy.
	 * A alpha Coloring strategy defines how alpha values are mapped to attribute values
	 * E.g. Map temperature to transparency.
	 * @pre none
	 * @post retrn appropriate AlphaColoringStrategy object
	 */
	public AlphaColoringStrategy getAlphaColoringStrategy() {
		return this.alphaColoringStrategy;
	}

	/**
	 * Set alpha coloring strategy.
	 * An alpha coloring strategy governs the alpha values of the line colors.
	 * @param acs the alpha coloring strategy to use
	 * @pre none
	 */
	public void setAlphaColoringStrategy(AlphaColoringStrategy acs) {
		// There is no null check. A null strategy combined with a COLOR_4 format makes setColors
		// throw NullPointerException.
		this.alphaColoringStrategy = acs;
	}

	/**
	 * Get appearance strategy.
	 * @pre none
	 * @post retrn appropriate AppearanceStrategy object
	 */
	public AppearanceStrategy getAppearanceStrategy() {
		return this.appearanceStrategy;
	}
	/**
	 * Set appearance strategy.
	 * An appearance strategy governs how points get the appearance attributes.
	 * @param as the appearance strategy to use
	 * @pre as is not null
	 * @post returns appropriate AppearanceStrategy object
	 */
	public void setAppearanceStrategy(AppearanceStrategy as) {
		if(as == null)
			throw new NullPointerException("attempt to set a null AppearanceStrategy for LineCloudStrategy.");
		this.appearanceStrategy = as;
	}
}
