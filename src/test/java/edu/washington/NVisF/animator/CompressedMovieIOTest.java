/*
 * Builds a two-frame movie from Tipsy files, writes it through CompressedMovieIO as a .cg file
 * plus an .apr appearance file, and reads it back. It then checks the frame count, the vertex
 * count, the coordinate range and that both frames share one appearance.
 */
package edu.washington.NVisF.animator;

import static org.junit.jupiter.api.Assertions.*;

import edu.washington.NVisF.dataIO.TipsyFileReader;
import edu.washington.NVisF.plotter.ObjectGroup;
import edu.washington.NVisF.plotter.PlotCommand;
import edu.washington.NVisF.plotter.PointCloudStrategy;

import java.io.File;

import javax.media.j3d.GeometryArray;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompressedMovieIOTest {
    @TempDir
    File dir;

    @Test
    void writesAndReadsBackCompressedFrames() throws Exception {
        // Borrows MovieMakerTest's list helper by pointing its dir at this test's temporary
        // directory; the list names files of 2 and 3 gas particles.
        MovieMakerTest lists = new MovieMakerTest();
        lists.dir = dir;
        File list = lists.list("run.mov", 2, 3);
        PlotCommand points = new PlotCommand(new TipsyFileReader(), "gas", new PointCloudStrategy());
        ObjectGroup[] frames = MovieMaker.makeMovieFrames(points, list.getPath());

        String base = new File(dir, "run").getPath();
        assertTrue(new CompressedMovieIO().writeMovie(frames, base));
        assertTrue(new File(dir, "run.cg").exists());
        assertTrue(new File(dir, "run.apr").exists());

        ObjectGroup[] read = new CompressedMovieIO().readMovie(base + ".cg");
        assertEquals(2, read.length);
        GeometryArray last = (GeometryArray) read[1].getShape3Ds()[0].getGeometry();
        assertEquals(3, last.getVertexCount());
        // Compression keeps the shape, scaled into the unit cube.
        float[] first = new float[3];
        float[] third = new float[3];
        last.getCoordinate(0, first);
        last.getCoordinate(2, third);
        // Gas particles 0 and 2 sit at (1001, 1002, 1003) and (1201, 1202, 1203), the extremes of
        // the cloud, so they land on opposite corners.
        assertArrayEquals(new float[] {-1, -1, -1}, first, 1e-3f);
        assertArrayEquals(new float[] {1, 1, 1}, third, 1e-3f);
        // Both frames share one Appearance object, read once from run.apr.
        assertSame(read[0].getShape3Ds()[0].getAppearance(), read[1].getShape3Ds()[0].getAppearance());
    }
}
