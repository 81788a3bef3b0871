/*
 * Checks how PointCloudStrategy builds its geometry: one point array of all positions, with
 * colours with or without alpha cut to the vertex count. It checks errors or warnings when
 * positions or colours are missing, fresh point attributes in each appearance, and
 * SplitPointCloudStrategy's cut into arrays of at most 200 points. The static gas helper and the
 * two helper strategies here are also used by the line cloud and coloring tests.
 */
package edu.washington.NVisF.plotter;

import static org.junit.jupiter.api.Assertions.*;

import edu.washington.NVisF.dataIO.DataFiles;
import edu.washington.NVisF.dataIO.TipsyFileReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Color4f;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointCloudStrategyTest {
	@TempDir
	File dir;

	/** A command on the n gas particles of a new Tipsy file in dir. */
	static PlotCommand gas(File dir, int n, PlotStrategy strategy) throws Exception {
		TipsyFileReader reader = new TipsyFileReader();
		reader.initConnection(DataFiles.tipsy(dir, "snap.bin", n, 0, 0).getPath());
		return new PlotCommand(reader, "gas", strategy);
	}

	private static Color3f color(GeometryArray array, int i) {
		Color3f c = new Color3f();
		array.getColor(i, c);
		return c;
	}

	/** One colour per element, its red part the index, so each vertex can be told apart. */
	static class IndexColoring extends ColoringStrategy {
		int extra;
		public Color3f[] getColors(PlotCommand command) {
			// extra lets a test ask for more colours than vertices; a red part of i / 1000 stays
			// below 1 while there are fewer than 1000 colours.
			Color3f[] colors = new Color3f[command.getCount() + extra];
			for (int i = 0; i < colors.length; i++)
				colors[i] = new Color3f(i / 1000f, 0, 1);
			return colors;
		}
	}

	static class FixedAlpha extends AlphaColoringStrategy {
		float[] alphas;
		FixedAlpha(float... alphas) { this.alphas = alphas; }
		/**
		 * Returns the same alphas for any command, so a test decides exactly which vertices get
		 * which alpha.
		 */
		public float[] getAlphaValues(PlotCommand command) { return alphas; }
	}

	@Test
	void plotsAllPositionsAsOnePointArray() throws Exception {
		PlotCommand command = gas(dir, 4, new PointCloudStrategy());
		Shape3D[] shapes = command.getPlotStrategy().getShape3Ds(command);
		assertEquals(1, shapes.length);
		GeometryArray array = (GeometryArray) shapes[0].getGeometry();
		assertEquals(4, array.getVertexCount());
		// The no-argument strategy puts no colour in the vertex format, only coordinates.
		assertEquals(GeometryArray.COORDINATES, array.getVertexFormat());
		float[] xyz = new float[3];
		array.getCoordinate(3, xyz);
		// Vertex 3 is gas particle 3, so its position is 1301 to 1303.
		assertArrayEquals(new float[] {1301, 1302, 1303}, xyz);
	}

	@Test
	void colorsPlainOrWithAlphaClippedToTheVertexCount() throws Exception {
		IndexColoring coloring = new IndexColoring();
		coloring.extra = 5;
		PlotCommand command = gas(dir, 3, new PointCloudStrategy(new PositionStrategy(), coloring,
				new AppearanceStrategy()));
		GeometryArray plain = command.getPlotStrategy().getGeometryArrays(command)[0];
		// Masking with COLOR_4 leaves COLOR_3, so there are colours without alpha; the five extra
		// colours are dropped, and vertex 2 keeps the red 0.002 of its index.
		assertEquals(GeometryArray.COLOR_3, plain.getVertexFormat() & GeometryArray.COLOR_4);
		assertEquals(new Color3f(0.002f, 0, 1), color(plain, 2));

		command.setPlotStrategy(new PointCloudStrategy(new PositionStrategy(), new ColoringStrategy(),
				new FixedAlpha(0.5f, 0.25f), new AppearanceStrategy()));
		GeometryArray alpha = command.getPlotStrategy().getGeometryArrays(command)[0];
		Color4f c = new Color4f();
		alpha.getColor(1, c);
		// The white colours take the fixed alphas by vertex: vertex 1 gets 0.25, and vertex 2,
		// past both alphas, gets zero.
		assertEquals(new Color4f(1, 1, 1, 0.25f), c);
		alpha.getColor(2, c);
		assertEquals(0, c.w);

		// Plotted again with no colors, no alpha colors are left from the plot before.
		PointCloudStrategy strategy = new PointCloudStrategy(new PositionStrategy(), coloring,
				new FixedAlpha(0.5f), new AppearanceStrategy());
		// This first call plots with alpha 0.5, so the next call shows whether the reused strategy
		// keeps anything from it.
		strategy.getGeometryArrays(command);
		strategy.setColoringStrategy(new ColoringStrategy() { public Color3f[] getColors(PlotCommand p) { return null; } });
		strategy.getGeometryArrays(command)[0].getColor(0, c);
		assertNotEquals(0.5f, c.w);
		// A coordinates-only format set afterwards plots no colors.
		strategy.setColoringStrategy(coloring);
		strategy.setVertexFormat(GeometryArray.COORDINATES);
		assertEquals(GeometryArray.COORDINATES, strategy.getGeometryArrays(command)[0].getVertexFormat());
	}

	@Test
	void reportsMissingPositionsAndColors() throws Exception {
		PlotCommand command = gas(dir, 2, new PointCloudStrategy(new PositionStrategy("spin"),
				new ColoringStrategy(), new AppearanceStrategy()));
		// "spin" is not a gas field, so no positions come back and the strategy throws with this
		// message.
		NullPointerException e = assertThrows(NullPointerException.class,
				() -> command.getPlotStrategy().getGeometryArrays(command));
		assertEquals("no coordinates available to construct Geometry component.", e.getMessage());

		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// System.err is swapped for a buffer to catch the warning about missing colours, and put
		// back in finally so later output goes to the console again.
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			command.setPlotStrategy(new PointCloudStrategy(new PositionStrategy(),
					new ColoringStrategy() { public Color3f[] getColors(PlotCommand c) { return null; } },
					new AppearanceStrategy()));
			// Missing colours are only reported; both points are still plotted.
			assertEquals(2, command.getPlotStrategy().getGeometryArrays(command)[0].getVertexCount());
		} finally {
			System.setErr(stderr);
		}
		assertTrue(err.toString().contains("received 0 colors"));
	}

	@Test
	void copiesPointSizeAndAntialiasingIntoEachAppearance() throws Exception {
		PointCloudAppearanceStrategy appearances = new PointCloudAppearanceStrategy(3.0f, true);
		PlotCommand command = gas(dir, 2, new PointCloudStrategy(new PositionStrategy(),
				new ColoringStrategy(), appearances));
		Appearance first = command.getPlotStrategy().getShape3Ds(command)[0].getAppearance();
		Appearance second = command.getPlotStrategy().getShape3Ds(command)[0].getAppearance();
		assertEquals(3.0f, first.getPointAttributes().getPointSize());
		assertTrue(first.getPointAttributes().getPointAntialiasingEnable());
		// Each call builds its own PointAttributes, so changing the strategy's settings later
		// leaves earlier appearances as they were and affects only new ones.
		assertNotSame(first.getPointAttributes(), second.getPointAttributes());
		appearances.setPointAttributes(5.0f, false);
		assertEquals(3.0f, first.getPointAttributes().getPointSize());
		assertFalse(appearances.getAppearance(command).getPointAttributes().getPointAntialiasingEnable());
	}

	@Test
	void splitsIntoArraysOfAtMost200EachVertexWithItsColor() throws Exception {
		PlotCommand command = gas(dir, 450, new SplitPointCloudStrategy(new PositionStrategy(),
				new IndexColoring(), new AppearanceStrategy()));
		GeometryArray[] arrays = command.getPlotStrategy().getGeometryArrays(command);
		// 450 points split as 200, 200 and 50.
		assertEquals(3, arrays.length);
		assertEquals(200, arrays[0].getVertexCount());
		assertEquals(200, arrays[1].getVertexCount());
		assertEquals(50, arrays[2].getVertexCount());
		// Vertex 7 of the third array is point 407 overall, so IndexColoring gave it red 0.407.
		assertEquals(new Color3f(0.407f, 0, 1), color(arrays[2], 7));
		float[] xyz = new float[3];
		arrays[1].getCoordinate(0, xyz);
		// Vertex 0 of the second array is gas particle 200, whose x is 1000 + 200 × 100 + 1 =
		// 21001.
		assertEquals(1000 + 200 * 100 + 1, xyz[0]);
	}
}
