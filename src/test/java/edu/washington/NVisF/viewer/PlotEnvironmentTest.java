/*
 * Opens a real PlotEnvironment window and drives it as a user would, by reading pixels off the
 * screen, sending synthetic mouse drags to the 3D canvas and clicking the rotation panel's
 * buttons. It also calls the environment's methods, then checks the transforms of moveUniverse and
 * scaleUniverse, the view platform, and the numbered slots that hold object groups. Rendering and
 * behaviors run outside the test thread, so the tests poll or repeat actions until the expected
 * state shows up. These tests need a display.
 */
package edu.washington.NVisF.viewer;

import static org.junit.jupiter.api.Assertions.*;

import edu.washington.NVisF.plotter.ObjectGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.PointArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

class PlotEnvironmentTest {
    /**
     * Polls every 100 ms up to 100 times, about ten seconds in all, then checks once more and
     * fails if the condition still does not hold.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    static Transform3D transform(TransformGroup group) {
        Transform3D t = new Transform3D();
        group.getTransform(t);
        return t;
    }

    static Vector3d translation(TransformGroup group) {
        Vector3d v = new Vector3d();
        transform(group).get(v);
        return v;
    }

    /**
     * Drags the given button 40 pixels right and down from (100, 100), again until the condition holds:
     * the behaviors miss the drags that come before they are running.
     */
    static void drag(Component canvas, int buttonMask, BooleanSupplier until) throws InterruptedException {
        // Each round is a full press, four drag steps to 110, 120, 130 and 140, and a release,
        // with pauses between events; at most 50 rounds are tried.
        for (int i = 0; i < 50 && !until.getAsBoolean(); i++) {
            long when = System.currentTimeMillis();
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, when, buttonMask,
                    100, 100, 1, false));
            for (int x = 110; x <= 140; x += 10) {
                Thread.sleep(50);
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, when + x,
                        buttonMask, x, x, 0, false));
            }
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, when + 200,
                    buttonMask, 140, 140, 1, false));
            Thread.sleep(100);
        }
        assertTrue(until.getAsBoolean());
    }

    private static ObjectGroup points(float... xyz) {
        // Each vertex takes three floats, so the vertex count is the array length divided by
        // three.
        PointArray array = new PointArray(xyz.length / 3, PointArray.COORDINATES);
        array.setCoordinates(0, xyz);
        return new ObjectGroup(new Shape3D(array));
    }

    @Test
    void opensTheWindowAndDrawsGroups() throws Exception {
        PlotEnvironment env = new PlotEnvironment();
        env.initUniverse();
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(env.canvas3D);
        assertEquals("NVisF Display", frame.getTitle());
        assertEquals(512, env.canvas3D.getWidth());
        assertEquals(512, env.canvas3D.getHeight());
        Container content = frame.getContentPane();
        assertSame(env.canvas3D.getParent(), content.getComponent(0));
        assertTrue(content.getComponent(1) instanceof RotationControlPanel);

        // Lays out 100 points on a 10 by 10 grid 0.05 apart in x and y, all at z = 0, starting at
        // the origin.
        float[] square = new float[300];
        for (int i = 0; i < 100; i++) {
            square[3 * i] = (i % 10) * 0.05f;
            square[3 * i + 1] = (i / 10) * 0.05f;
        }
        assertEquals(0, env.addObjectGroup(points(square), true));
        // The first point sits at the origin, in the middle of the canvas.
        Robot robot = new Robot();
        await(() -> {
            Point at = env.canvas3D.getLocationOnScreen();
            // A 12 by 12 patch starting at (250, 250) covers the middle of the 512 pixel canvas
            // around 256; masking with 0xffffff drops the alpha byte, so only a white RGB counts.
            BufferedImage shot = robot.createScreenCapture(new Rectangle(at.x + 250, at.y + 250, 12, 12));
            for (int x = 0; x < 12; x++)
                for (int y = 0; y < 12; y++)
                    if ((shot.getRGB(x, y) & 0xffffff) == 0xffffff)
                        return true;
            return false;
        });
    }

    @Test
    void movesScalesAndResetsTheScene() throws Exception {
        PlotEnvironment env = new PlotEnvironment();
        env.initUniverse();
        // A plain left drag rotates: the transform leaves the identity while its translation stays
        // zero.
        drag(env.canvas3D, InputEvent.BUTTON1_DOWN_MASK,
                () -> !transform(env.moveUniverse).equals(new Transform3D()));
        assertEquals(0, translation(env.moveUniverse).length());
        // Java 3D 1.5.2 tells the buttons apart by the Meta and Alt keys alone on Java 17.
        drag(env.canvas3D, InputEvent.BUTTON1_DOWN_MASK | InputEvent.META_DOWN_MASK,
                () -> translation(env.moveUniverse).x > 0);
        // With Meta held, a rightward drag moves x positive; with Alt held, the drag moves along
        // z.
        drag(env.canvas3D, InputEvent.BUTTON1_DOWN_MASK | InputEvent.ALT_DOWN_MASK,
                () -> translation(env.moveUniverse).z != 0);

        // resetRotation clears the rotation but keeps the translation the Alt drag left, while
        // resetUniverse brings back the identity.
        env.resetRotation();
        Transform3D kept = transform(env.moveUniverse);
        Matrix3d rotation = new Matrix3d();
        kept.getRotationScale(rotation);
        Matrix3d identity = new Matrix3d();
        identity.setIdentity();
        assertTrue(rotation.epsilonEquals(identity, 1e-9));
        assertTrue(translation(env.moveUniverse).z != 0);
        env.resetUniverse();
        assertEquals(new Transform3D(), transform(env.moveUniverse));

        env.setScaleFactor(0.25);
        assertEquals(0.25, transform(env.scaleUniverse).getScale(), 1e-9);
        // The first three arguments place the eye at (1, 2, 30), and the last sets the back clip
        // distance to 100.
        env.setViewParams(1, 2, 30, 0.5f, 100f);
        Vector3d eye = new Vector3d();
        Transform3D view = new Transform3D();
        env.simpleU.getViewingPlatform().getViewPlatformTransform().getTransform(view);
        view.get(eye);
        assertEquals(new Vector3d(1, 2, 30), eye);
        assertEquals(100.0, env.simpleU.getViewer().getView().getBackClipDistance(), 1e-9);
    }

    @Test
    void showsHidesAndRemovesGroupsOnScreen() throws Exception {
        PlotEnvironment env = new PlotEnvironment();
        env.initUniverse();
        // Adding returns the slot index, or -1 for a null group; only a group added as visible is
        // attached under scaleUniverse.
        assertEquals(-1, env.addObjectGroup(null, true));
        ObjectGroup a = points(0, 0, 0);
        ObjectGroup b = points(1, 0, 0);
        assertEquals(0, env.addObjectGroup(a, true));
        assertEquals(1, env.addObjectGroup(b, false));
        assertEquals(1, env.scaleUniverse.numChildren());

        // Showing a group already shown, or turning off one already hidden, reports false, so each
        // result says whether anything changed.
        assertFalse(env.showObjectGroup(0));
        assertTrue(env.showObjectGroup(1));
        assertEquals(2, env.scaleUniverse.numChildren());
        assertTrue(env.turnOffObjectGroup(0));
        assertFalse(env.turnOffObjectGroup(0));
        assertSame(b.getBranchGroup(), env.scaleUniverse.getChild(0));
        assertTrue(env.setObjectGroupVisible(0, true));
        // Slot 2 is empty, and -1 and maxObjectGroups lie outside the slots, so all three report
        // false.
        assertFalse(env.setObjectGroupVisible(2, true));
        assertFalse(env.setObjectGroupVisible(-1, true));
        assertFalse(env.setObjectGroupVisible(PlotEnvironment.maxObjectGroups, false));

        assertTrue(env.removeObjectGroup(1));
        assertFalse(env.removeObjectGroup(1));
        assertFalse(env.removeObjectGroup(PlotEnvironment.maxObjectGroups));
        assertEquals(1, env.scaleUniverse.numChildren());
        // A removed slot can no longer be shown, and the next add reuses it.
        assertFalse(env.showObjectGroup(1));
        assertEquals(1, env.addObjectGroup(points(2, 0, 0), false));

        // Filling slots 2 to maxObjectGroups - 1 uses every slot, so one more add is refused with
        // -1.
        for (int i = 2; i < PlotEnvironment.maxObjectGroups; i++)
            assertEquals(i, env.addObjectGroup(points(0, 0, 0), false));
        assertEquals(-1, env.addObjectGroup(points(0, 0, 0), false));
    }

    @Test
    void rotationButtonsTurnByAnEighthOfPiAboutTheWorldAxes() throws Exception {
        PlotEnvironment env = new PlotEnvironment();
        env.initUniverse();
        Container panel = (Container) ((JFrame) SwingUtilities.getWindowAncestor(env.canvas3D))
                .getContentPane().getComponent(1);
        String[] labels = {"U", "D", "L", "R", "C", "CC"};
        // Each button should turn the identity by plus or minus rotAngle about one world axis, in
        // the order x, y, z, with U, L and C turning the negative way.
        double a = RotationControlPanel.rotAngle;
        double[][] turns = {{-a, 0, 0}, {a, 0, 0}, {0, -a, 0}, {0, a, 0}, {0, 0, -a}, {0, 0, a}};
        for (int i = 0; i < labels.length; i++) {
            // The scene is reset before each click, so each expected transform is a single turn
            // from the identity.
            env.resetUniverse();
            click(panel, labels[i]);
            Transform3D expected = new Transform3D();
            expected.setEuler(new Vector3d(turns[i][0], turns[i][1], turns[i][2]));
            assertTrue(transform(env.moveUniverse).epsilonEquals(expected, 1e-9), labels[i]);
        }
        Transform3D moved = new Transform3D();
        moved.setTranslation(new Vector3d(0.5, 0, 0));
        env.moveUniverse.setTransform(moved);
        click(panel, "U");
        // After a translation and a U turn, the 0 button undoes the turn and keeps the
        // translation, while Reset also clears the translation.
        click(panel, "0");
        assertTrue(transform(env.moveUniverse).epsilonEquals(moved, 1e-9));
        click(panel, "L");
        click(panel, "Reset");
        assertEquals(new Transform3D(), transform(env.moveUniverse));
    }

    private static void click(Container panel, String label) {
        // Clicks the first button whose text equals the label with doClick(0), which fires at
        // once, and fails the test if no button has that label.
        for (Component c : panel.getComponents())
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(label)) {
                ((AbstractButton) c).doClick(0);
                return;
            }
        fail("no button " + label);
    }

    @Test
    void lockedDragTurnsOrientationAndTranslationTogether() throws Exception {
        PlotEnvironment env = new PlotEnvironment();
        env.initUniverse();
        TransformGroup target = new TransformGroup();
        // The behavior reads and writes this transform while the graph is live, which Java 3D
        // allows only with these capabilities set.
        target.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        target.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        Transform3D start = new Transform3D();
        start.setTranslation(new Vector3d(1, 0, 0));
        target.setTransform(start);
        MouseRotateLocked locked = new MouseRotateLocked();
        locked.setTransformGroup(target);
        Transform3D[] told = new Transform3D[1];
        // The callback stores the last transform it receives, so the test can see that the
        // behavior reported its turn.
        locked.setupCallback((type, t) -> told[0] = t);
        // A behavior wakes only while its scheduling bounds meet the view's activation region, so
        // without bounds the drags would change nothing.
        locked.setSchedulingBounds(new javax.media.j3d.BoundingSphere());
        BranchGroup branch = new BranchGroup();
        branch.addChild(locked);
        branch.addChild(target);
        env.simpleU.addBranchGraph(branch);

        drag(env.canvas3D, InputEvent.BUTTON1_DOWN_MASK, () -> translation(target).z != 0);
        // Turned about y: the translation keeps its length and follows the orientation.
        Vector3d moved = translation(target);
        assertEquals(1.0, moved.length(), 1e-6);
        Matrix3d rotation = new Matrix3d();
        transform(target).getRotationScale(rotation);
        Vector3d unitX = new Vector3d(1, 0, 0);
        rotation.transform(unitX);
        // Turning unit x by the new orientation gives the moved translation, so orientation and
        // position were turned together.
        assertTrue(unitX.epsilonEquals(moved, 1e-6));
        // A callback set up on it is told of the turn.
        await(() -> told[0] != null);
    }
}
