/*
 * Checks that LineCloudStrategy turns each particle into a two-vertex line from its position to
 * its position plus its velocity. It also checks that per-particle colours are doubled to fit the
 * vertices, that alpha covers both ends of a line, and that plotting is refused when positions or
 * vectors are missing. The gas files come from the point cloud test's shared helper.
 */
package edu.washington.NVisF.plotter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.vecmath.Color3f;
import javax.vecmath.Color4f;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LineCloudStrategyTest {
	@TempDir
	File dir;

	private PlotCommand gas(PlotStrategy strategy) throws Exception {
		return PointCloudStrategyTest.gas(dir, 3, strategy);
	}

	@Test
	void drawsALineFromEachPositionAlongItsVelocity() throws Exception {
		PlotCommand command = gas(new LineCloudStrategy());
		ObjectGroup group = command.buildObjectGroup();
		LineArray lines = (LineArray) group.getGeometries()[0];
		// Three particles give six vertices; vertices 4 and 5 belong to particle 2, whose position
		// is 1201 to 1203 and whose velocity, 1204 to 1206, is added to reach the far end.
		assertEquals(6, lines.getVertexCount());
		float[] xyz = new float[3];
		lines.getCoordinate(4, xyz);
		assertArrayEquals(new float[] {1201, 1202, 1203}, xyz);
		lines.getCoordinate(5, xyz);
		assertArrayEquals(new float[] {1201 + 1204, 1202 + 1205, 1203 + 1206}, xyz);
	}

	@Test
	void doublesColorsPerLineAndGroupsAlphaPerLine() throws Exception {
		PlotCommand command = gas(new LineCloudStrategy(new PositionStrategy(), new VectorStrategy(),
				new ColoringStrategy(ColoringStrategy.blue), new AppearanceStrategy()));
		GeometryArray lines = command.getPlotStrategy().getGeometryArrays(command)[0];
		Color3f c3 = new Color3f();
		// Vertex 5 is the far end of the third line and still carries that particle's colour.
		lines.getColor(5, c3);
		assertEquals(ColoringStrategy.blue, c3);

		command.setPlotStrategy(new LineCloudStrategy(new PositionStrategy(), new VectorStrategy(),
				new ColoringStrategy(), new PointCloudStrategyTest.FixedAlpha(0.5f, 0.25f),
				new AppearanceStrategy()));
		lines = command.getPlotStrategy().getGeometryArrays(command)[0];
		Color4f c4 = new Color4f();
		float[] alphas = new float[6];
		for (int i = 0; i < 6; i++) {
			lines.getColor(i, c4);
			alphas[i] = c4.w;
		}
		// Alphas 0.5 and 0.25 fill both ends of the first two lines; the third line, with no alpha
		// left, gets zero.
		assertArrayEquals(new float[] {0.5f, 0.5f, 0.25f, 0.25f, 0, 0}, alphas);

		// A coordinates-only format set afterwards plots no colors.
		((LineCloudStrategy) command.getPlotStrategy()).setVertexFormat(LineArray.COORDINATES);
		lines = command.getPlotStrategy().getGeometryArrays(command)[0];
		assertEquals(LineArray.COORDINATES, lines.getVertexFormat());
	}

	@Test
	void refusesMissingPositionsOrVectors() throws Exception {
		// "mass" is a scalar field, so no positions come back and building the group throws.
		PlotCommand command = gas(new LineCloudStrategy(new PositionStrategy("mass"),
				new VectorStrategy(), new ColoringStrategy(), new AppearanceStrategy()));
		assertThrows(NullPointerException.class, () -> command.buildObjectGroup());
		command.setPlotStrategy(new LineCloudStrategy(new PositionStrategy(),
				new VectorStrategy() { public float[][] getVectors(PlotCommand c) { return null; } },
				new ColoringStrategy(), new AppearanceStrategy()));
		NullPointerException e = assertThrows(NullPointerException.class,
				() -> command.buildObjectGroup());
		assertTrue(e.getMessage().startsWith("no vector endpoints"));
	}
}
