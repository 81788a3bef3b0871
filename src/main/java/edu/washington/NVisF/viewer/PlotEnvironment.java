package edu.washington.NVisF.viewer;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.universe.PlatformGeometry;
import com.sun.j3d.utils.universe.SimpleUniverse;

import edu.washington.NVisF.plotter.ObjectGroup;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.media.j3d.BoundingLeaf;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3f;

/**
 * Owns the viewer window and its scene graph. moveUniverse carries rotation, translation and zoom,
 * and its child scaleUniverse holds the shown object groups. Groups live in numbered slots whose
 * index stays fixed until removal.
 */
public class PlotEnvironment {
    /**
     * The maximum number of ObjectGroups that the environment will draw.
     */
    public static final int maxObjectGroups = 100;

    /**
     * length of one side of the viewer, which is a square
     */
    public int viewerSize = 512;

    // Slots for the added object groups and whether each one is shown
    protected Vector groupHolder = new Vector (maxObjectGroups);
    /**
     * Parallel to groupHolder by index; true means the group's branch is attached to
     * scaleUniverse.
     */
    protected boolean[] visibleGroups = new boolean [maxObjectGroups];
    protected int numObjectGroups;

    // i.e., is the graph initialized?
    protected boolean initialized;

    SimpleUniverse simpleU;
    Canvas3D canvas3D;
    // scaleUniverse holds the scale transform and the shown object groups
    TransformGroup scaleUniverse;
    // moveUniverse is the top movable branch group for rot & transl
    TransformGroup moveUniverse;
    BoundingLeaf viewerBoundingLeaf;

    /**
     * PlotEnvironment Constructor.  Must call initUniverse before using.
     */
    public PlotEnvironment () {
        // The constructor argument is only the capacity. Setting the size fills every slot with
        // null, so get and set work on indexes 0 to 99, and null marks a free slot.
        groupHolder.setSize(maxObjectGroups);
        initialized = false;
    }
    
    /**
     * Initializes the display with a 512 x 512 viewer window.  This MUST be
     * called before any other function in the class to ensure proper functioning.
     */
    public void initUniverse() {
        initUniverse(512);
    }

    /**
     * Initializes the display with the given viewer size.  This MUST be
     * called before any functions in the class to ensure proper functioning.
     */
    public void initUniverse(int windowSize) {
        // Only do this if we haven't been initialized
        if (initialized)
            return;
        viewerSize = windowSize;
        
        JFrame frame = new JFrame("NVisF Display");
        frame.addWindowListener(new WindowAdapter() {
            // Closing the window ends the whole JVM.
            public void windowClosing(WindowEvent e) {System.exit(0);}
        });

        // Set up main panel
        JPanel panel = new JPanel();
        // Equal minimum, preferred and maximum sizes keep the canvas a fixed square.
        panel.setMinimumSize(new Dimension(windowSize,windowSize));
        panel.setPreferredSize(new Dimension(windowSize,windowSize));
        panel.setMaximumSize(new Dimension(windowSize,windowSize));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(0.5f);
        panel.setAlignmentY(0.5f);

        // Add the canvas
        canvas3D = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
        panel.add(canvas3D);

        // Connect it all together
        simpleU = new SimpleUniverse(canvas3D);
        viewerBoundingLeaf = new BoundingLeaf();
        PlatformGeometry geo = new PlatformGeometry();
        geo.addChild(viewerBoundingLeaf);
        geo.compile();
        simpleU.getViewingPlatform().setPlatformGeometry(geo);

        // Move the viewpoint back along the z axis
        Transform3D vpt = new Transform3D();
        // The viewer sits at z = 10 looking toward the origin; with the back clip at 25, anything
        // beyond z = -15 is cut off.
        vpt.set(new Vector3f(0.0f, 0.0f, 10.0f));
        simpleU.getViewingPlatform().getViewPlatformTransform().setTransform(vpt);

        // set clipping distances
        simpleU.getViewer().getView().setFrontClipDistance(0.05);
        simpleU.getViewer().getView().setBackClipDistance(25.0);

        BranchGroup bg = new BranchGroup();

        moveUniverse = new TransformGroup();
        // Capabilities must be set before addBranchGraph makes the graph live; the mouse behaviors
        // and the reset and rotate methods read and write this transform afterward.
        moveUniverse.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        moveUniverse.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        moveUniverse.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		moveUniverse.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        // Mouse rotation
        MouseRotate r = new MouseRotate();
        r.setTransformGroup(moveUniverse);
        // The default sphere, radius 1 at the origin, bounds where the behaviors are scheduled.
        r.setSchedulingBounds(new BoundingSphere());
        bg.addChild(r);

        // Mouse translation
        MouseTranslate t = new MouseTranslate();
        t.setTransformGroup(moveUniverse);
        t.setSchedulingBounds(new BoundingSphere());
        bg.addChild(t);

        // Mouse zoom
        MouseZoom z = new MouseZoom();
        z.setTransformGroup(moveUniverse);
        z.setSchedulingBounds(new BoundingSphere());
        bg.addChild(z);

        // Nested under moveUniverse, so the scale acts on the data first and the mouse moves act
        // on the scaled result; changing one never alters the other.
        scaleUniverse = new TransformGroup();
        scaleUniverse.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        scaleUniverse.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        scaleUniverse.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        scaleUniverse.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	    scaleUniverse.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        // Add scaleUniverse behind the moveUniverse
        moveUniverse.addChild(scaleUniverse);

        bg.addChild(moveUniverse);
        simpleU.addBranchGraph(bg);

        // Put the rotation control buttons in and display
        RotationControlPanel rp = new RotationControlPanel(this);
        JPanel modePanel = new JPanel();
        modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.Y_AXIS));
        modePanel.add(panel);
        modePanel.add(rp);
        frame.setContentPane(modePanel);
        frame.pack();
        frame.setVisible(true);
        // Set last, so only a completed setup blocks later calls.
        initialized = true;
    }

    /**
     * Sets the view parameters: the viewpoint position and the clip
     * distances.  See the javax.media.j3d.View class for more information.
     */
    public void setViewParams (float xTransl, float yTransl, float zTransl,
                               float frontClipDistance, float backClipDistance)
    {
        Transform3D trans = new Transform3D ();
        trans.set(new Vector3f(xTransl, yTransl, zTransl));
        // Replaces the viewpoint outright rather than offsetting it; initUniverse must have run
        // first.
        simpleU.getViewingPlatform().getViewPlatformTransform().setTransform(trans);
        simpleU.getViewer().getView().setFrontClipDistance(frontClipDistance);
        simpleU.getViewer().getView().setBackClipDistance(backClipDistance);
    }

    /**
     * Sets the amount to scale data by; default scale factor is 1.0.
     */
    public void setScaleFactor (double sf) {
        Transform3D trans = new Transform3D();
        trans.setScale(sf);
        // Replaces the whole scale transform, so any earlier factor is dropped.
        scaleUniverse.setTransform(trans);
    }

    /**
     * Resets to the initial position
     */
    public void resetUniverse() {
        // The identity drops rotation, translation and zoom at once.
        moveUniverse.setTransform(new Transform3D());
    }

    /**
     * Resets the rotation
     */
    public void resetRotation() {
        Transform3D trans = new Transform3D();
        moveUniverse.getTransform(trans);
        // The default AxisAngle4d is a zero angle, giving the identity rotation; the translation,
        // including zoom, is kept.
        trans.setRotation(new AxisAngle4d());
        moveUniverse.setTransform(trans);
    }

    /**
     * Performs a rotation on the current transform group for the
     * entire universe.
     */
    private void rotateUniverse (Transform3D trans) {
        Transform3D currentTrans = new Transform3D();
        moveUniverse.getTransform (currentTrans);
        // Premultiply the current rotation by the given one
	    Matrix3d mat = new Matrix3d();
	    Matrix3d mat2 = new Matrix3d();
	    trans.getRotationScale (mat);
	    currentTrans.getRotationScale (mat2);
        // New rotation is the given one times the current one. This turns about the fixed world
        // axes, not the scene's own, and leaves the translation untouched.
        mat.mul(mat2);
        currentTrans.setRotationScale(mat);
        moveUniverse.setTransform(currentTrans);
    }

    /**
     * Rotates the universe about the x axis by the given number of radians.
     */
    public void rotX (double rot) {
        Transform3D trans = new Transform3D();
        trans.rotX(rot);
        rotateUniverse(trans);
    }

    /**
     * Rotates the universe about the y axis by the given number of radians.
     */
    public void rotY (double rot) {
        Transform3D trans = new Transform3D();
        trans.rotY(rot);
        rotateUniverse(trans);
    }

    /**
     * Rotates the universe about the z axis by the given number of radians.
     */
    public void rotZ (double rot) {
        Transform3D trans = new Transform3D();
        trans.rotZ(rot);
        rotateUniverse(trans);
    }

    /**
     * Adds the given object group into the environment.  If the group is
     * null or the environment already contains the maximum number of
     * groups, this function returns -1.
     * @param objGrp the object group to add
     * @param viewAfterAdding if the group should be displayed immediately
     * @return the index number by which the group can be accessed (i.e.,
     * shown or hidden) or -1 if the group was not added.
     */
    public int addObjectGroup (ObjectGroup objGrp, boolean viewAfterAdding) {
        // At full count no slot is free, so the search below is skipped.
        if ((objGrp == null) || (numObjectGroups == maxObjectGroups))
            return -1;

        // Find an open slot
        try {
            int i = 0;
            // Takes the lowest free slot, so the indexes of removed groups are reused.
            while (groupHolder.get(i) != null)
                i++;
            groupHolder.set(i,objGrp);
            visibleGroups[i] = viewAfterAdding;
            numObjectGroups++;

            if (viewAfterAdding)
                scaleUniverse.addChild(objGrp.getBranchGroup());
            return i;
        }
        // Ran past the last slot without finding an open one
        catch (ArrayIndexOutOfBoundsException aeobe) {
            // Vector.get throws this past the last slot.
            return -1;
        }
    }

    /**
     * Shows the object group as specified by the given index number.
     * If the index number refers to an empty space or the ObjectGroup
     * is already shown, returns false.
     * @param index the index number of the object group to show
     * @return whether the given object group was shown or not
     */
    public boolean showObjectGroup (int index) {
        return setObjectGroupVisible (index, true);
    }

    /**
     * Turns off the display of object group as specified by the given index
     * number.  If the index number refers to an empty space or the
     * ObjectGroup is already hidden, returns false.
     * @param index the index number of the object group to hide
     * @return whether the given object group was turned off or not
     */
    public boolean turnOffObjectGroup (int index) {
        return setObjectGroupVisible (index, false);
    }

    /**
     * Toggles display, as specified by the given boolean, on the object
     * group as specified by the given index number.  If the index
     * number refers to an empty space or the group is already in the
     * visible state specified by the boolean, returns false.
     */
    public boolean setObjectGroupVisible (int index, boolean visible) {
        ObjectGroup groupToHide = null;
        try {
            // A negative or too-large index lands here as well.
            groupToHide = (ObjectGroup) groupHolder.elementAt(index);
        }
        catch (ArrayIndexOutOfBoundsException aeobe) {
            return false;
        }
        if ((groupToHide != null) && (visibleGroups[index]!=visible)) {
            int nodeIndex = findNode (groupToHide.getBranchGroup());

            if (visible) {
                // Already attached to the scene, so there is nothing to do.
                if (nodeIndex!=-1)
                    return false;
                try {
                    scaleUniverse.addChild(groupToHide.getBranchGroup());
                    visibleGroups[index] = true;
                    return true;
                }
                catch (Exception e) {
                    System.err.println(e.getMessage());
                    return false;
                }
            }
            else {
                scaleUniverse.removeChild(nodeIndex);
                visibleGroups[index] = false;
                return true;
            }
        }
        else
            return false;
    }

    /**
     * Removes the object group specified by the given index number from the
     * environment.  If the index number refers to an empty space, returns
     * false.
     */
    public boolean removeObjectGroup (int index) {
        ObjectGroup groupToHide = null;
        try { groupToHide = (ObjectGroup) groupHolder.elementAt(index);}
        catch (ArrayIndexOutOfBoundsException aeobe) {return false;}
        if (groupToHide == null)
            return false;
        // Detach only if attached; the slot is cleared either way.
        int nodeIndex = findNode (groupToHide.getBranchGroup());
        // hide it, if it's present
        if (nodeIndex!=-1)
            scaleUniverse.removeChild(nodeIndex);
        groupHolder.set(index,null);
        visibleGroups[index] = false;
        numObjectGroups--;
        return true;
    }

    /**
     * Searches for the node specified by the parameter in our scaleUniverse's
     * children, and returns its index if found.  Otherwise, or if a NULL
     * node is passed in, returns -1.
     */
    protected int findNode (Node target) {
        int numChildren = scaleUniverse.numChildren();
        int i = 0;
        // Compares by identity, not equals.
        while ((i<numChildren) && (target!=scaleUniverse.getChild(i)))
            i++;
        if (i==numChildren)
            return -1;
        return i;
    }
}
