package edu.washington.NVisF.plotter;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.PointArray;
import javax.vecmath.Color3f;
import javax.vecmath.Color4f;

/**
 * Plots all positions as one PointArray. The vertex format set by the chosen constructor decides
 * which per-vertex colors are fetched: none, plain colors from the ColoringStrategy, or alpha
 * colors from the AlphaColoringStrategy.
 */
public class PointCloudStrategy extends PlotStrategy {
	
	protected PlotterMessageHandler messageHandler = PlotterMessageHandler.Instance();
	
	protected PositionStrategy positionStrategy = null;
	protected ColoringStrategy coloringStrategy = null;
	protected AlphaColoringStrategy alphaColoringStrategy = null;
	protected AppearanceStrategy appearanceStrategy = null;
	
	protected int vertexCount;
	protected int vertexFormat;
	protected boolean useColor3 = false;
	protected boolean useColor4 = false;

	protected float[][] positions = null;
	protected Color3f[] colors = null;
	protected Color4f[] alphaColors = null;
	
	public PointCloudStrategy() {
		super();
		setPositionStrategy(new PositionStrategy());
		setAppearanceStrategy(new AppearanceStrategy());
		// No color flag is set, so getColors fetches nothing and no per-vertex colors are set.
		setVertexFormat(GeometryArray.COORDINATES);
	}
	
	public PointCloudStrategy(PositionStrategy positionStrategy, ColoringStrategy coloringStrategy, AppearanceStrategy appearanceStrategy) {
		super();
		setPositionStrategy(positionStrategy);
		setColoringStrategy(coloringStrategy);
		setAppearanceStrategy(appearanceStrategy);
		// With this format, every getGeometryArrays call uses coloringStrategy, so it must not be
		// null.
		setVertexFormat(GeometryArray.COORDINATES|GeometryArray.COLOR_3);
	}

	public PointCloudStrategy(PositionStrategy positionStrategy, ColoringStrategy coloringStrategy,
			AlphaColoringStrategy alphaColoringStrategy, AppearanceStrategy appearanceStrategy) {
		super();
		setPositionStrategy(positionStrategy);
		setColoringStrategy(coloringStrategy);
		setAlphaColoringStrategy(alphaColoringStrategy);
		setAppearanceStrategy(appearanceStrategy);
		// Both coloringStrategy and alphaColoringStrategy are called on every plot, and the alpha
		// colors are derived from the plain colors.
		setVertexFormat(GeometryArray.COORDINATES|GeometryArray.COLOR_4);
	}
		
	/** Delegates the creation of the Appearance to the appearanceStrategy.
	 * @param plotCommand is the PlotCommand that encapsulates the data for one or more plots
	 */
	public Appearance getAppearance(PlotCommand plotCommand) {
		return appearanceStrategy.getAppearance(plotCommand);
	}
	
	/** Builds a single PointArray from the positions and colors found in the plotCommand.
	 * 
	 * @param plotCommand is the PlotCommand that encapsulates the data for one or more plots
	 * @return an array holding one PointArray
	 */
	public GeometryArray[] getGeometryArrays(PlotCommand plotCommand) {
		positions = positionStrategy.getPositions(plotCommand);
		// Empty positions are also reported with a NullPointerException.
		if (positions == null || positions.length == 0)
			throw new NullPointerException("no coordinates available to construct Geometry component.");
		// One vertex per position row. Each row is passed to setCoordinate as given.
		vertexCount = positions.length;
		
		// ------------------------------  setup geometry (including coordinates and colors).
		PointArray pArray = new PointArray(vertexCount, this.vertexFormat);
		
		for (int i = 0; i < vertexCount; i++) {
			pArray.setCoordinate(i, positions[i]);
		}
		
		// Colors are fetched after the coordinates and kept in fields, which
		// SplitPointCloudStrategy also reads.
		getColors(plotCommand);
		
		// Alpha colors take precedence over plain colors. The copy length is the smaller count:
		// with 100 vertices and 60 colors, only vertices 0 to 59 get colors, and extra colors are
		// ignored.
		if (this.useColor4 && alphaColors != null)
			pArray.setColors(0, alphaColors, 0, Math.min(pArray.getVertexCount(), alphaColors.length));
		else if (this.useColor3 && colors != null)
			pArray.setColors(0, colors, 0, Math.min(pArray.getVertexCount(), colors.length));
		
		GeometryArray[] result = new GeometryArray[1];
		result[0] = pArray;
		return result;
	}
	
	protected void getColors(PlotCommand plotCommand) {
		if (this.useColor3) {
			colors = coloringStrategy.getColors(plotCommand);
			// With no plain colors it only logs and returns, and the alpha step is skipped, so the
			// previous plot's alpha colors are dropped.
			if (colors == null || colors.length == 0) {
				alphaColors = null;
				messageHandler.handleMessage("received 0 colors when trying to set colors in PointCloudStrategy.");
				return;
			}
		
			if (this.useColor4) {
				// Alpha colors are built from the plain colors fetched just above, so COLOR_4
				// needs the COLOR_3 data first.
				alphaColors = alphaColoringStrategy.getColors(plotCommand, colors, 1);
				if (alphaColors == null || alphaColors.length == 0) {
					messageHandler.handleMessage("tried to get colors with alpha values in PointCloudStrategy but received 0 alphaColors.");
					return;
				}
			}
		}
	}
	
	/**
	 * @return the vertexFormat of this instance of PointCloudStrategy. Note that this should not 
	 * normally be user settable.  PointCloudStrategy manages
	 * the vertex format internally in its constructors.
	 */
	public int getVertexFormat() {
		return vertexFormat;
	}

	/** 
	 * @param vertexFormat see the comment on getVertexFormat. setVertexFormat should not normally be user settable.
	 * setVertexFormat is called internal to this class and can be overridden by a subclass if necessary.
	 */
	public void setVertexFormat(int vertexFormat) {
		this.vertexFormat = vertexFormat;
		// COLOR_4 is tested first because a COLOR_4 format also passes the COLOR_3 test. A format
		// with no color bits clears both flags.
		if ((this.vertexFormat & GeometryArray.COLOR_4)==GeometryArray.COLOR_4) {

			useColor3 = true;
			useColor4 = true;
		}
		else if ((this.vertexFormat & GeometryArray.COLOR_3)==GeometryArray.COLOR_3) {
			useColor3 = true;
			useColor4 = false;
		}
		else {
			useColor3 = false;
			useColor4 = false;
		}
	}

	/**
	 * @return the positionStrategy
	 */
	public PositionStrategy getPositionStrategy() {
		return positionStrategy;
	}

	/**
	 * @param positionStrategy the positionStrategy to set
	 */
	public void setPositionStrategy(PositionStrategy positionStrategy) {
		// Position and appearance strategies are used on every plot, so null is refused. The
		// coloring strategies may be null.
		if (positionStrategy == null)
			throw new NullPointerException("attempt to set a null PositionStrategy for PointCloudStrategy.");
		this.positionStrategy = positionStrategy;
	}

	/**
	 * @return the coloringStrategy
	 */
	public ColoringStrategy getColoringStrategy() {
		return coloringStrategy;
	}

	/**
	 * @param coloringStrategy the coloringStrategy to set
	 */
	public void setColoringStrategy(ColoringStrategy coloringStrategy) {
		this.coloringStrategy = coloringStrategy;
	}

	/**
	 * @return the alphaColoringStrategy
	 */
	public AlphaColoringStrategy getAlphaColoringStrategy() {
		return alphaColoringStrategy;
	}

	/**
	 * @param alphaColoringStrategy the alphaColoringStrategy to set
	 */
	public void setAlphaColoringStrategy(
			AlphaColoringStrategy alphaColoringStrategy) {
		this.alphaColoringStrategy = alphaColoringStrategy;
	}


	/**
	 * @return the appearanceStrategy
	 */
	public AppearanceStrategy getAppearanceStrategy() {
		return appearanceStrategy;
	}

	/**
	 * @param appearanceStrategy the appearanceStrategy to set
	 */
	public void setAppearanceStrategy(AppearanceStrategy appearanceStrategy) {
		if (appearanceStrategy == null)
			throw new NullPointerException("attempt to set a null AppearanceStrategy for PointCloudStrategy.");
		this.appearanceStrategy = appearanceStrategy;
	}

}
