/*
 * Runs NVisF.start end to end on small files that DataFiles writes into a temporary directory. It
 * checks what reached the viewer through the return value of turnOffObjectGroup on the returned
 * PlotEnvironment. One test plots single files, one builds a movie from a list file, saves it and
 * replays the saved .smv, and one checks which arguments and inputs are refused and with which
 * exception.
 */
package edu.washington.NVisF;

import static org.junit.jupiter.api.Assertions.*;

import edu.washington.NVisF.animator.MovieMaker;
import edu.washington.NVisF.dataIO.DataFiles;
import edu.washington.NVisF.dataIO.DataIOException;
import edu.washington.NVisF.dataIO.SourceNotFoundException;
import edu.washington.NVisF.viewer.PlotEnvironment;

import java.io.File;
import java.io.FileWriter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NVisFTest {
    @TempDir
    File dir;

    @Test
    void plotsEachObjectWithData() throws Exception {
        // Three gas, no dark and two star particles, so objectNames keeps gas and star and start
        // builds two groups.
        File snap = DataFiles.tipsy(dir, "snap.bin", 3, 0, 2);
        PlotEnvironment env = NVisF.start(new String[] {"tipsy", snap.getPath()});
        // gas and star are shown, dark has no particles
        assertTrue(env.turnOffObjectGroup(0));
        assertTrue(env.turnOffObjectGroup(1));
        // Only two groups were added, so a third index has nothing to turn off.
        assertFalse(env.turnOffObjectGroup(2));

        File bodies = DataFiles.ss(dir, "bodies.ss", 2, 3);
        // With the object named on the command line, objectNames is skipped and only that one
        // group is built.
        env = NVisF.start(new String[] {"ss", bodies.getPath(), "ssObject"});
        assertTrue(env.turnOffObjectGroup(0));
    }

    @Test
    void makesSavesPlaysAndReplaysAMovie() throws Exception {
        File list = new File(dir, "run.mov");
        try (FileWriter out = new FileWriter(list)) {
            // readLines is called with "//", so this comment line is not taken as a data file.
            out.write("// two frames and a missing file\n");
            out.write(DataFiles.ss(dir, "a.sp", 1, 2).getPath() + "\n");
            out.write(new File(dir, "missing.sp").getPath() + "\n");
            out.write(DataFiles.ss(dir, "b.sp", 1, 2, 3).getPath() + "\n");
        }
        // No object is given, so start opens the first listed file, a.sp, and takes its first
        // object with data. writeMovieFrames, given no output name, saves run.smv beside run.mov
        // before play shows the first frame.
        assertTrue(NVisF.start(new String[] {"sand", list.getPath()}).turnOffObjectGroup(0));
        // The missing file's frame is left out of the saved movie.
        assertEquals(2, MovieMaker.readMovieFrames(new File(dir, "run.smv").getPath()).length);

        new File(dir, "missing.sp").delete();
        // The listed file now exists with one body, so this run saves three frames over the same
        // run.smv. That file is then replayed by passing it as the only argument.
        DataFiles.ss(dir, "missing.sp", 4);
        assertTrue(NVisF.start(new String[] {"sand", list.getPath(), "grains"}).turnOffObjectGroup(0));
        File saved = new File(dir, "run.smv");
        assertEquals(3, MovieMaker.readMovieFrames(saved.getPath()).length);
        assertTrue(NVisF.start(new String[] {saved.getPath()}).turnOffObjectGroup(0));
    }

    @Test
    void refusesWrongArgumentsAndFailures() throws Exception {
        File snap = DataFiles.tipsy(dir, "snap.bin", 3, 0, 0);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> NVisF.start(new String[] {"gadget", snap.getPath()}));
        // An unknown format word fails with exactly the usage line, the text main prints.
        assertEquals(NVisF.USAGE, e.getMessage());
        assertThrows(IllegalArgumentException.class, () -> NVisF.start(new String[0]));
        // No arguments, a lone path not ending in .smv, and four arguments all fall outside the
        // two-or-three rule and get the usage error.
        assertThrows(IllegalArgumentException.class, () -> NVisF.start(new String[] {snap.getPath()}));
        assertThrows(IllegalArgumentException.class,
                () -> NVisF.start(new String[] {"tipsy", snap.getPath(), "gas", "dark"}));
        // The missing file is reported by initConnection, before any object is read.
        assertThrows(SourceNotFoundException.class,
                () -> NVisF.start(new String[] {"tipsy", new File(dir, "none.bin").getPath()}));
        assertThrows(NullPointerException.class,
                () -> NVisF.start(new String[] {"tipsy", snap.getPath(), "halo"}));
        // Every count is zero, so objectNames finds nothing and names the file in its message.
        File empty = DataFiles.tipsy(dir, "empty.bin", 0, 0, 0);
        DataIOException none = assertThrows(DataIOException.class,
                () -> NVisF.start(new String[] {"tipsy", empty.getPath()}));
        assertEquals("no data in " + empty.getPath(), none.getMessage());
    }
}
