/*
 * Builds a point cloud as several PointArrays of at most maxVertices points each, using the
 * inherited position, color and appearance strategies. Positions and colors are fetched once, then
 * copied chunk by chunk. The inherited getShape3Ds wraps each chunk in its own Shape3D, all
 * sharing one Appearance.
 */
package edu.washington.NVisF.plotter;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.PointArray;

public class SplitPointCloudStrategy extends PointCloudStrategy {

    /**
     * Chunk size: every array but the last holds exactly this many vertices.
     */
    private int maxVertices = 200;

    public SplitPointCloudStrategy() {
	super();
    }

    public SplitPointCloudStrategy(PositionStrategy positionStrategy, 
				   ColoringStrategy coloringStrategy, 
				   AppearanceStrategy appearanceStrategy) {
	super(positionStrategy,coloringStrategy,appearanceStrategy);
    }

    public SplitPointCloudStrategy(PositionStrategy positionStrategy, 
				   ColoringStrategy coloringStrategy,
				   AlphaColoringStrategy alphaColoringStrategy,
				   AppearanceStrategy appearanceStrategy) {
	super(positionStrategy, coloringStrategy, alphaColoringStrategy, 
	      appearanceStrategy);
    }

    public GeometryArray[] getGeometryArrays(PlotCommand plotCommand) {
	positions = positionStrategy.getPositions(plotCommand);
	if (positions == null || positions.length == 0){
	    throw new NullPointerException("no coordinates available to construct Geometry component.");
	}
	// Fills the inherited colors and alphaColors fields before the loop reads them.
	getColors(plotCommand);

	// For 450 positions this gives 3 arrays.
	int numArrays = (int) Math.ceil((double)positions.length / maxVertices);
	GeometryArray[] result = new GeometryArray[numArrays];


	System.out.println("SplitPointCloudStrategy: attempting to create "+numArrays+" GeometryArrays.");
	
	for(int i = 0; i < numArrays; i++){
	    
	    // Last-chunk size for 450 points is (449 % 200) + 1 = 50; for 400 points it is 200, not 0.
	    if( i == numArrays-1 ){
		// the last array holds the remaining vertices (a full array when evenly divisible)
		this.vertexCount = ((positions.length - 1) % maxVertices) + 1;
	    }else{
		this.vertexCount = maxVertices;
	    }

	    PointArray pArray = new PointArray(vertexCount, vertexFormat);
 
	    for (int j = 0; j < vertexCount; j++) {
		// Maps the chunk-local index back to the whole cloud, so j = 5 in chunk 2 reads position
		// 405.
		int locIndex = j + i*maxVertices;
		pArray.setCoordinate(j, positions[locIndex]);
		// A vertex past the end of the color array is left without a color set rather than
		// failing.
		if (this.useColor4 && alphaColors != null && locIndex < alphaColors.length)
		    pArray.setColor( j, alphaColors[locIndex] );
		else if( this.useColor3 && colors != null && locIndex < colors.length)
		    pArray.setColor( j, colors[locIndex] );  
	    }

	    result[i] = pArray;
	}

	return result;
    }
}
