/*
 * Checks that a PlotCommand takes its strategy either directly or from a PlotManager keyed by type
 * name. It checks that the command builds an ObjectGroup whose BranchGroup holds a TransformGroup
 * over the shapes, and that it keeps that group. It also checks which constructor arguments must
 * not be null, and that failures inside the reader come back as zero or null.
 */
package edu.washington.NVisF.plotter;

import static org.junit.jupiter.api.Assertions.*;

import edu.washington.NVisF.dataIO.DataFiles;
import edu.washington.NVisF.dataIO.TipsyFileReader;

import java.io.File;

import javax.media.j3d.PointArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlotCommandTest {
	@TempDir
	File dir;

	@Test
	void buildsAnObjectGroupWithTheManagersStrategy() throws Exception {
		TipsyFileReader reader = new TipsyFileReader();
		reader.initConnection(DataFiles.tipsy(dir, "snap.bin", 3, 250, 0).getPath());
		PlotStrategy points = new PointCloudStrategy();
		PlotStrategy split = new SplitPointCloudStrategy();
		PlotManager manager = new PlotManager(points);
		// Nothing was mapped to "dark" before, so putPlotStrategy returns null.
		assertNull(manager.putPlotStrategy("dark", split));

		PlotCommand gas = new PlotCommand(reader, "gas", manager);
		assertSame(points, gas.getPlotStrategy());
		ObjectGroup group = gas.buildObjectGroup();
		assertSame(group, gas.getObjectGroup());
		// The BranchGroup's first child is the TransformGroup, and that group's first child is the
		// Shape3D holding the points.
		TransformGroup transform = (TransformGroup) group.getBranchGroup().getChild(0);
		assertSame(group.getTransformGroup(), transform);
		Shape3D shape = (Shape3D) transform.getChild(0);
		assertEquals(3, ((PointArray) shape.getGeometry()).getVertexCount());

		PlotCommand dark = new PlotCommand(reader, "dark", manager);
		assertSame(split, dark.getPlotStrategy());
		// The split strategy cuts the 250 dark particles into two arrays, so the transform group
		// holds two shapes.
		assertEquals(2, dark.buildObjectGroup().getTransformGroup().numChildren());
		// A manager made without a strategy gives a point cloud for any type.
		assertTrue(new PlotManager().getPlotStrategy("star") instanceof PointCloudStrategy);
	}

	@Test
	void refusesNullPartsAndTurnsReaderErrorsIntoZeroOrNull() throws Exception {
		TipsyFileReader reader = new TipsyFileReader();
		PlotStrategy strategy = new PointCloudStrategy();
		assertThrows(NullPointerException.class, () -> new PlotCommand(null, "gas", strategy));
		assertThrows(NullPointerException.class, () -> new PlotCommand(reader, null, strategy));
		assertThrows(NullPointerException.class,
				() -> new PlotCommand(reader, "gas", (PlotStrategy) null));
		assertThrows(NullPointerException.class,
				() -> new PlotCommand(reader, "gas", new PlotManager(null)));
		// A command without a reader, or without a strategy, cannot build a group.
		assertThrows(NullPointerException.class, () -> new PlotCommand().buildObjectGroup());
		assertThrows(NullPointerException.class,
				() -> new PlotCommand(reader, "gas").buildObjectGroup());

		// The reader has no connection: every access fails inside it.
		PlotCommand command = new PlotCommand(reader, "gas", strategy);
		assertEquals(0, command.getCount());
		assertNull(command.getScalar("mass"));
		assertNull(command.getVector("position"));
		assertNull(command.getObjectInfo());
	}
}
