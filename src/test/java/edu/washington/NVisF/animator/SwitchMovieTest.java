/*
 * Checks SwitchMovie and SwitchMovieBehavior in a live PlotEnvironment. The first test goes
 * through makeMovie, registerMovie and start. The second builds the nested Switch tree itself, ten
 * frames per child Switch, and drives it with a SwitchMovieBehavior tied to an Alpha. It then
 * polls which child each Switch shows as the alpha's time is moved.
 */
package edu.washington.NVisF.animator;

import static org.junit.jupiter.api.Assertions.*;

import edu.washington.NVisF.plotter.ObjectGroup;
import edu.washington.NVisF.viewer.PlotEnvironment;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

class SwitchMovieTest {
    static ObjectGroup[] frames(int n) {
        ObjectGroup[] frames = new ObjectGroup[n];
        for (int i = 0; i < n; i++)
            frames[i] = new ObjectGroup(new Shape3D());
        return frames;
    }

    @Test
    void playsInTheViewerFromTheFirstFrame() throws Exception {
        PlotEnvironment env = new PlotEnvironment();
        env.initUniverse();
        SwitchMovie movie = new SwitchMovie();
        Alpha alpha = new Alpha(-1, 2300);
        movie.makeMovie(frames(23), alpha);
        // The test expects makeMovie to have set a phase delay of 100 ms, which equals 2300 / 23.
        assertEquals(100, alpha.getPhaseDelayDuration());
        movie.registerMovie(env);
        // After registerMovie but before start, no group can be turned off yet; after start, group
        // 0 is the movie.
        assertFalse(env.turnOffObjectGroup(0));
        movie.start();
        // start resets the alpha's start time to about now.
        assertTrue(alpha.getStartTime() > System.currentTimeMillis() - 5000);
        assertTrue(env.turnOffObjectGroup(0));
        assertTrue(env.showObjectGroup(0));
    }

    private static Switch movieSwitch() {
        Switch s = new Switch();
        // The behavior reads and changes whichChild while the tree is live, and awaitFrame reads
        // the children; Java 3D allows this only with these capabilities set.
        s.setCapability(Switch.ALLOW_SWITCH_READ);
        s.setCapability(Switch.ALLOW_SWITCH_WRITE);
        s.setCapability(Switch.ALLOW_CHILDREN_READ);
        return s;
    }

    /** n frames grouped ten to a Switch, as makeMovie groups them: 20 frames leave the last group empty. */
    private static Switch movie(int n) {
        Switch top = movieSwitch();
        // Loops up to n / 10 inclusive, so 23 frames give groups of 10, 10 and 3.
        for (int g = 0; g <= n / 10; g++) {
            Switch group = movieSwitch();
            for (int f = 10 * g; f < Math.min(n, 10 * g + 10); f++)
                group.addChild(new Shape3D());
            top.addChild(group);
        }
        return top;
    }

    private static void play(PlotEnvironment env, Switch top, Alpha alpha) {
        SwitchMovieBehavior behavior = new SwitchMovieBehavior(alpha, top);
        // Java 3D runs a behavior only while its scheduling bounds meet the view's activation
        // region, so a wide sphere at the origin keeps it running.
        behavior.setSchedulingBounds(new BoundingSphere(new Point3d(), 1000));
        env.addObjectGroup(new ObjectGroup(new Node[] {top, behavior}), true);
    }

    /** Waits for the behavior, which runs on every rendered frame, to show the given frame. */
    private static void awaitFrame(Switch top, int group, int frame) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, about ten seconds in all.
        for (int i = 0; i < 100; i++) {
            if (top.getWhichChild() == group && ((Switch) top.getChild(group)).getWhichChild() == frame)
                return;
            Thread.sleep(100);
        }
        fail("frame " + group + "/" + frame + " not shown");
    }

    @Test
    void behaviorPicksTheFrameFromTheAlpha() throws Exception {
        Switch top = movie(23);
        Alpha alpha = new Alpha(1, 1000);
        // A start time far in the future holds the alpha at 0. Group 1 is shown first, so reaching
        // group 0 proves the behavior set it.
        alpha.setStartTime(System.currentTimeMillis() + 1000000);
        PlotEnvironment env = new PlotEnvironment();
        env.initUniverse();
        top.setWhichChild(1);
        play(env, top, alpha);
        awaitFrame(top, 0, 0);

        // A one-loop alpha that started long ago is at its end, so the last of 23 frames, frame
        // 22, shows as frame 2 of group 2.
        alpha.setStartTime(0);
        awaitFrame(top, 2, 2);

        // Half way: 0.9999 * 22 * 0.5 is frame 10, the first of the second group.
        long now = System.currentTimeMillis();
        alpha.setStartTime(now);
        // Pausing 500 ms into a 1000 ms alpha holds it at half way.
        alpha.pause(now + 500);
        awaitFrame(top, 1, 0);

        // At the end of 20 frames the last group is empty, so the last frame is frame 9 of group 1.
        Switch twenty = movie(20);
        Alpha ended = new Alpha(1, 1000);
        ended.setStartTime(0);
        play(env, twenty, ended);
        awaitFrame(twenty, 1, 9);
    }
}
