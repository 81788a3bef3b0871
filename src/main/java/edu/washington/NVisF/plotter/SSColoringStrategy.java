/*
 * Maps a per-point "color" scalar from a PlotCommand to Color3f values through a fixed 256-entry
 * table built once when the class loads. getColors truncates each value to an integer key and
 * looks it up; values outside 0..255, and points past the end of the scalar array, take key 1,
 * which is white.
 */
package edu.washington.NVisF.plotter;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Color3f;

public class SSColoringStrategy extends ColoringStrategy {

    private static Map ssColorDef = getSSColorDef();

    private Integer key = null;
    private Integer defaultKey = new Integer(1);

    /**
     * Keys 0 to 7 hold black, white, red, green, blue, yellow, magenta and cyan, 8 to 15 the
     * commented named colors, 16 black, and 17 to 255 a grey ramp.
     */
    public static Map getSSColorDef() {
	Map ssColorDef = new HashMap();

	ssColorDef.put(new Integer(0), new Color3f(0f, 0f, 0f));
 	ssColorDef.put(new Integer(1), new Color3f(1f, 1f, 1f));
	ssColorDef.put(new Integer(2), new Color3f(1f, 0f, 0f));
	ssColorDef.put(new Integer(3), new Color3f(0f, 1f, 0f));
	ssColorDef.put(new Integer(4), new Color3f(0f, 0f, 1f));
	ssColorDef.put(new Integer(5), new Color3f(1f, 1f, 0f));
	ssColorDef.put(new Integer(6), new Color3f(1f, 0f, 1f));
	ssColorDef.put(new Integer(7), new Color3f(0f, 1f, 1f));

	ssColorDef.put(new Integer(8), new Color3f(1.000f,    0.843f,    0.000f));  //Gold  
	ssColorDef.put(new Integer(9), new Color3f(1.000f,    0.753f,    0.796f));  //Pink  
	ssColorDef.put(new Integer(10),new Color3f( 1.000f,    0.647f,    0.000f)); //Orange
	ssColorDef.put(new Integer(11),new Color3f( 0.941f,    0.902f,    0.549f)); //Khaki
	ssColorDef.put(new Integer(12),new Color3f( 0.933f,    0.510f,    0.933f)); //Violet
	ssColorDef.put(new Integer(13),new Color3f( 0.690f,    0.188f,    0.376f)); //Maroon 
	ssColorDef.put(new Integer(14),new Color3f( 0.498f,    1.000f,    0.831f)); //Aquamarine  
	ssColorDef.put(new Integer(15),new Color3f( 0.000f,    0.000f,    0.500f)); //Navy Blue   
	  
	ssColorDef.put(new Integer(16),new Color3f( 0     , 0    , 0     ));   // Surface 
	  
	for(int i = 16; i < 256; i++){  
	    if(i == 16){
		continue;  // We already did 16 
	    }else{      // 256 sized color table  
		// Shade runs from 1/239 at key 17 up to exactly 1.0 at key 255; key 136 gives 120/239,
		// about 0.502.
		float shade = (i-16)/(float)239.;
		ssColorDef.put(new Integer(i),new Color3f( shade ,shade,shade));  // grey colour 
	    }
	}  
 
        return ssColorDef;
    }

    public Color3f[] getColors(PlotCommand plotCommand) {
	// The result length follows the command's point count, not the scalar length, so a short color
	// field is padded with white below.
	int colorCount = plotCommand.getCount();
	if (colorCount == 0)
	    return null;
	float[] colorField = plotCommand.getScalar("color");

	if ((colorField == null) || (colorField.length == 0))
	    return null;

	Color3f[] result = new Color3f[colorCount];
	for(int i = 0; i < Math.min(colorCount,colorField.length); i++) {
	    // The cast truncates toward zero, so 2.9 picks key 2, while 255.5 and -0.5 fail this range
	    // test and get white.
	    if( (colorField[i] <0) || (colorField[i] >255) ){
		key = defaultKey;
	    }else {
		key = new Integer((int)colorField[i]);
	    }
	    result[i] = (Color3f)ssColorDef.get(key);
	}
	// Points with no color value get the default white entry.
	for(int i = Math.min(colorCount,colorField.length); 
	    i < colorCount; i++) {
	    result[i] = (Color3f)ssColorDef.get(defaultKey);
	}

	return result;
    }

}
