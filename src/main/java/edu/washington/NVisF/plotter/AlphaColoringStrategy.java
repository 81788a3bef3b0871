package edu.washington.NVisF.plotter;

import javax.vecmath.Color3f;
import javax.vecmath.Color4f;

/**
 * A coloring strategy based on String data that translates the
 * strings into data values and assigns colors (RGBA) based on
 * the data values.
 * An AlphaColoringStrategy represents that policy describing
 * the relationship between data values and alpha values.
 * Examples include:
 * (1) mapping orders of magnitude to alpha values between 0 and 1
 * (2) mapping weather sunniness to alpha values between 0 and 1
 * (3) mapping weather high low temperature to alpha values between 0 and 1
 * (4) mapping book price to alpha value between 0 and 1
 * (5) mapping blood pressure index between 0 and 1
 *
 *  Contrary tho the name, it does not distrubute colors, the method getColors
 *  is responsible for construct a list of Color4f(s) based a list of Color3(s)
 *  and the alpha values returned by the customized getAlphaValues
 *
 *  @see PlotCommand
 *  @see Color3f
 *  @see Color4f
 *
 */

public class AlphaColoringStrategy {
	/**
	 * This static scratch buffer is shared by all instances. makeColor4fFromColor3f must therefore
	 * be called from one thread at a time, or components from different colors can mix.
	 */
	private static float[] tuple3fValues = new float[3];
	private float[] alphaValues= null;
	private float thisAlphaValue;
	private int alphaLength;
	private int colorLength;
	private Color4f[] alphaColors;

	public static Color4f makeColor4fFromColor3f(Color3f c3f,
		float constantAlpha) {
		c3f.get(tuple3fValues);
		return new Color4f(tuple3fValues[0], tuple3fValues[1], tuple3fValues[2], constantAlpha) ;
	}

	/**
	  Build an RGBA color for each entry of clist.

      @param vcmd : the plot command which inclus the data source
              clist: the color list of each array element
              RepeatN: when between 2 and clist.length, each group of RepeatN
              consecutive colors shares one alpha value.
              Colors without an alpha value get alpha 0.
      */
	public Color4f[] getColors(PlotCommand vcmd, Color3f[] clist, int RepeatN) {
		// get the data value
		if ((clist == null) || (clist.length == 0)) {
			return null;
		}

		// The result always has clist.length entries. Alpha state is kept in fields, so concurrent
		// getColors calls on one instance overwrite each other.
		alphaColors = new Color4f[clist.length];
		int i, j, k;
		alphaValues = getAlphaValues(vcmd);
		alphaLength = (alphaValues == null) ? 0 : alphaValues.length;
		// When there are no alpha values, every color gets alpha 0.
		if ((alphaValues == null) || (alphaLength == 0)) {
			for (i = 0; i < clist.length; i++) {
				alphaColors[i] = makeColor4fFromColor3f(clist[i], 0F);
			}
			return alphaColors;
		}
		// When RepeatN is outside 2..clist.length, alphas map one to one by index. Colors beyond
		// the end of alphaValues get alpha 0.
		if ((RepeatN < 2) || (RepeatN > clist.length)) {
			for (i = 0; i < clist.length; i++) {
				thisAlphaValue = (i < alphaLength) ? alphaValues[i] : 0F;
				alphaColors[i] = makeColor4fFromColor3f(clist[i], thisAlphaValue);
			}
			return alphaColors;
		}

		// In the grouped case, color i takes alphaValues[i / RepeatN]. Example: 7 colors with
		// RepeatN 2 form pairs 0-1, 2-3 and 4-5, which take alphas 0, 1 and 2. Color 6 is a
		// leftover and gets alpha 0 in the loop below.
		i = 0;
		for (j = 0; j < clist.length / RepeatN; j++) {
			thisAlphaValue = (j < alphaLength) ? alphaValues[j] : 0F;
			for (k = 0; k < RepeatN; k++) {
				alphaColors[i] = makeColor4fFromColor3f(clist[i], thisAlphaValue);
				i++;
			}
		}
		for (j = i; j < clist.length; j++) {
			alphaColors[j] = makeColor4fFromColor3f(clist[j], 0F);
		}

		return alphaColors;
	}


	/**  Given a plot command, extract the plot command
	     and retrieve its data, calcualte its alpha for every data

     */
	public float[] getAlphaValues(PlotCommand vcmd) {
		// this default AlphaColoring strategy return a null

		return null;
	}
}
