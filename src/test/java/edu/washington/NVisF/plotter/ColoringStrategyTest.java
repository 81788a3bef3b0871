/*
 * Checks the colour arrays that coloring strategies derive from a PlotCommand. The cases are one
 * flat colour per element, colours looked up from a solar-system body table, grain colours for a
 * sand pile, and alpha values spread over colours one at a time or in groups. Each test creates
 * its data file in a temporary folder and reads it back through the matching reader.
 */
package edu.washington.NVisF.plotter;

import static org.junit.jupiter.api.Assertions.*;

import edu.washington.NVisF.dataIO.DataFiles;
import edu.washington.NVisF.dataIO.SSFileReader;
import edu.washington.NVisF.dataIO.SandPileReader;
import edu.washington.NVisF.dataIO.TipsyFileReader;

import java.io.File;

import javax.vecmath.Color3f;
import javax.vecmath.Color4f;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ColoringStrategyTest {
	@TempDir
	File dir;

	private static final Color3f WHITE = new Color3f(1, 1, 1);

	@Test
	void givesOneColorToEveryElement() throws Exception {
		TipsyFileReader reader = new TipsyFileReader();
		reader.initConnection(DataFiles.tipsy(dir, "snap.bin", 2, 0, 0).getPath());
		PlotCommand gas = new PlotCommand(reader, "gas");
		assertArrayEquals(new Color3f[] {WHITE, WHITE}, new ColoringStrategy().getColors(gas));
		ColoringStrategy red = new ColoringStrategy(ColoringStrategy.red);
		assertArrayEquals(new Color3f[] {ColoringStrategy.red, ColoringStrategy.red},
				red.getColors(gas));
		// The result has count times multiplier entries: two particles times two gives four.
		assertEquals(4, red.getMultiColors(gas, 2).length);
		assertEquals(new Color3f(0, 1, 0), ColoringStrategy.getColorNameMap().get("green"));
		assertEquals(6, ColoringStrategy.getKnownColors().size());

		// The file holds no star particles, so both methods return null for an empty type.
		PlotCommand none = new PlotCommand(reader, "star");
		assertNull(red.getColors(none));
		assertNull(red.getMultiColors(none, 2));
	}

	@Test
	void colorsSolarSystemBodiesFromTheTable() throws Exception {
		SSFileReader reader = new SSFileReader();
		reader.initConnection(DataFiles.ss(dir, "bodies.ss", 2, 8, 255, 300, -1).getPath());
		Color3f[] colors = new SSColoringStrategy().getColors(new PlotCommand(reader, "ssObject"));
		// The first two bodies get red and the table's gold tone, and the last three fall back to
		// white.
		assertArrayEquals(new Color3f[] {new Color3f(1, 0, 0), new Color3f(1, 0.843f, 0), WHITE,
				WHITE, WHITE}, colors);

		// A FieldReader filled by hand reports three elements but holds only one colour value, so
		// the elements past it come out white; with a count of zero the result is null.
		DataFiles.FieldReader shortField = new DataFiles.FieldReader();
		shortField.count = 3;
		shortField.scalars.put("color", new float[] {4});
		colors = new SSColoringStrategy().getColors(new PlotCommand(shortField, "ssObject"));
		assertArrayEquals(new Color3f[] {new Color3f(0, 0, 1), WHITE, WHITE}, colors);
		shortField.count = 0;
		assertNull(new SSColoringStrategy().getColors(new PlotCommand(shortField, "ssObject")));
	}

	@Test
	void colorsTheLargestGrainsGreen() throws Exception {
		SandPileReader reader = new SandPileReader();
		reader.initConnection(DataFiles.ss(dir, "grains.sp", 0, 0, 0).getPath());
		assertArrayEquals(new Color3f[] {ColoringStrategy.red, ColoringStrategy.red,
				ColoringStrategy.green}, new SandColoringStrategy().getColors(new PlotCommand(reader, "sand")));
	}

	@Test
	void givesAlphaPerColorOrPerGroup() throws Exception {
		Color3f[] five = {WHITE, WHITE, WHITE, WHITE, WHITE};
		AlphaColoringStrategy alphas = new PointCloudStrategyTest.FixedAlpha(0.5f, 0.25f);
		// With a group size of one, each alpha goes to one colour and colours past the two alphas
		// get zero; a group size of two spreads each alpha over two colours.
		float[] perColor = alphaOf(alphas.getColors(null, five, 1));
		assertArrayEquals(new float[] {0.5f, 0.25f, 0, 0, 0}, perColor);
		float[] perPair = alphaOf(alphas.getColors(null, five, 2));
		assertArrayEquals(new float[] {0.5f, 0.5f, 0.25f, 0.25f, 0}, perPair);
		assertArrayEquals(new float[] {0, 0, 0, 0, 0},
				alphaOf(new AlphaColoringStrategy().getColors(null, five, 1)));
		assertNull(alphas.getColors(null, new Color3f[0], 1));
	}

	private static float[] alphaOf(Color4f[] colors) {
		float[] result = new float[colors.length];
		for (int i = 0; i < colors.length; i++)
			result[i] = colors[i].w;
		return result;
	}
}
