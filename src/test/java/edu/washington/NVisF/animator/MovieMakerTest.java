/*
 * Exercises MovieMaker's list reading, its frame building and saving through SimpleMovieIO, and
 * the MovieIO defaults. The list helper writes one Tipsy file per size plus a list naming them,
 * redPoints builds frames as red points of size 3, and vertexCount reads the first geometry of a
 * frame. CompressedMovieIOTest reuses the list helper. Saved movies are checked by reading them
 * back, including truncated files, files left open and names without an extension.
 */
package edu.washington.NVisF.animator;

import static org.junit.jupiter.api.Assertions.*;

import edu.washington.NVisF.dataIO.DataFiles;
import edu.washington.NVisF.dataIO.TipsyFileReader;
import edu.washington.NVisF.plotter.ColoringStrategy;
import edu.washington.NVisF.plotter.LineCloudStrategy;
import edu.washington.NVisF.plotter.ObjectGroup;
import edu.washington.NVisF.plotter.PlotCommand;
import edu.washington.NVisF.plotter.PointCloudAppearanceStrategy;
import edu.washington.NVisF.plotter.PointCloudStrategy;
import edu.washington.NVisF.plotter.PositionStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Color3f;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MovieMakerTest {
    @TempDir
    File dir;

    /** A list file naming one Tipsy file of n gas particles for each n, after a comment line. */
    File list(String name, int... sizes) throws IOException {
        // Data files are named after the list, such as run.mov0.bin and run.mov1.bin for run.mov.
        File list = new File(dir, name);
        try (FileWriter out = new FileWriter(list)) {
            out.write("// frames\n");
            for (int i = 0; i < sizes.length; i++)
                out.write(DataFiles.tipsy(dir, name + i + ".bin", sizes[i], 0, 0).getPath() + "\n");
        }
        return list;
    }

    static PlotCommand redPoints() {
        return new PlotCommand(new TipsyFileReader(), "gas", new PointCloudStrategy(new PositionStrategy(),
                new ColoringStrategy(ColoringStrategy.red), new PointCloudAppearanceStrategy(3.0f, false)));
    }

    static int vertexCount(ObjectGroup frame) {
        return ((GeometryArray) frame.getGeometries()[0]).getVertexCount();
    }

    @Test
    void makesOneFramePerListedFile() throws Exception {
        File list = list("run.mov", 2, 3);
        try (FileWriter out = new FileWriter(list, true)) {
            out.write(new File(dir, "missing.bin").getPath() + "\n");
        }
        // The comment line is dropped, leaving the two data files and the appended missing one.
        assertEquals(3, MovieMaker.readLines(list.getPath(), "//").length);

        ObjectGroup[] frames = MovieMaker.makeMovieFrames(redPoints(), list.getPath());
        assertEquals(3, frames.length);
        assertEquals(2, vertexCount(frames[0]));
        assertEquals(3, vertexCount(frames[1]));
        // A file that cannot be opened gives a null frame in its slot instead of shortening the
        // array.
        assertNull(frames[2]);

        String[] files = {new File(dir, "run.mov1.bin").getPath()};
        assertEquals(3, vertexCount(MovieMaker.makeMovieFrames(redPoints(), files)[0]));
        // An empty or null file array, or a list file that does not exist, gives null instead of
        // an empty array.
        assertNull(MovieMaker.makeMovieFrames(redPoints(), new String[0]));
        assertNull(MovieMaker.makeMovieFrames(redPoints(), (String[]) null));
        assertNull(MovieMaker.makeMovieFrames(redPoints(), new File(dir, "none.mov").getPath()));
    }

    @Test
    void writesAndReadsBackASimpleMovie() throws Exception {
        File list = list("run.mov", 2, 4);
        // With no output name the files take the list's name: run.smv and run.apr.
        ObjectGroup[] written = MovieMaker.writeMovieFrames(redPoints(), list.getPath(), null);
        assertTrue(new File(dir, "run.smv").exists());
        assertTrue(new File(dir, "run.apr").exists());

        ObjectGroup[] read = MovieMaker.readMovieFrames(new File(dir, "run.smv").getPath());
        assertEquals(2, read.length);
        assertEquals(4, vertexCount(read[1]));
        float[] xyz = new float[3];
        ((GeometryArray) read[1].getGeometries()[0]).getCoordinate(3, xyz);
        // Gas particle 3 holds 1300 plus 1, 2 and 3 at its position floats, so these are the
        // stored coordinates unchanged.
        assertArrayEquals(new float[] {1301, 1302, 1303}, xyz);
        Color3f color = new Color3f();
        ((GeometryArray) read[1].getGeometries()[0]).getColor(3, color);
        assertEquals(ColoringStrategy.red, color);
        assertEquals(3.0f, read[0].getAppearance().getPointAttributes().getPointSize());
        assertEquals(written.length, read.length);

        MovieMaker.writeMovieFrames(redPoints(), new String[] {new File(dir, "run.mov0.bin").getPath()},
                new File(dir, "one").getPath());
        // SimpleMovieIO is handed the .apr name here, and the test expects it still to find the
        // one frame saved under the base name "one".
        assertEquals(1, new SimpleMovieIO().readMovie(new File(dir, "one.apr").getPath()).length);

        // Each read closes its file, also when the movie is cut short.
        File cut = new File(dir, "cut.smv");
        // Keeps only the first 100 bytes, so reading runs out of data part way.
        Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(new File(dir, "run.smv").toPath()), 100));
        Files.copy(new File(dir, "run.apr").toPath(), new File(dir, "cut.apr").toPath());
        // Counts this process's open descriptors on Linux; the count must be the same after a full
        // read and after a failing one.
        int open = new File("/proc/self/fd").list().length;
        MovieMaker.readMovieFrames(new File(dir, "run.smv").getPath());
        assertThrows(IOException.class, () -> MovieMaker.readMovieFrames(cut.getPath()));
        assertEquals(open, new File("/proc/self/fd").list().length);

        // A file that cannot be opened is left out of the saved movie.
        try (FileWriter out = new FileWriter(list, true)) {
            out.write(new File(dir, "missing.bin").getPath() + "\n");
        }
        // The saved movie holds only the frames that were built: 2 of the 3 listed.
        MovieMaker.writeMovieFrames(redPoints(), list.getPath(), new File(dir, "gap.mov").getPath());
        assertEquals(2, MovieMaker.readMovieFrames(new File(dir, "gap.smv").getPath()).length);

        // A short name with no dot is kept whole.
        try {
            // "mv" has no dot, so the files are mv.smv and mv.apr in the working directory. That
            // is why the finally block removes them.
            MovieMaker.writeMovieFrames(redPoints(), list.getPath(), "mv");
            assertEquals(2, MovieMaker.readMovieFrames("mv").length);
        } finally {
            new File("mv.smv").delete();
            new File("mv.apr").delete();
        }
    }

    @Test
    void refusesFramesThatAreNotOnePointArray() throws Exception {
        PlotCommand lines = new PlotCommand(new TipsyFileReader(), "gas", new LineCloudStrategy());
        ObjectGroup[] frames = MovieMaker.makeMovieFrames(lines,
                new String[] {DataFiles.tipsy(dir, "a.bin", 2, 0, 0).getPath()});
        String base = new File(dir, "lines").getPath();
        // Line frames are not a single point array, and SimpleMovieIO refuses them with
        // IllegalArgumentException; an empty frame array only returns false.
        assertThrows(IllegalArgumentException.class, () -> new SimpleMovieIO().writeMovie(frames, base));
        assertFalse(new SimpleMovieIO().writeMovie(new ObjectGroup[0], base));

        // A MovieIO with nothing overridden fails both writing and reading with IOException.
        MovieIO none = new MovieIO() { };
        assertThrows(IOException.class, () -> none.writeMovie(frames, base));
        assertThrows(IOException.class, () -> none.readMovie(base));
    }
}
