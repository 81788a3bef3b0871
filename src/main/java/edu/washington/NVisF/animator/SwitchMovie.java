/*
 * Builds an in-memory animation from an array of frames: makeMovie packs the frames' branch
 * groups, ten per child Switch, under one top Switch and bundles it with a SwitchMovieBehavior
 * that picks the visible frame from the Alpha. registerMovie then adds that bundle to a
 * PlotEnvironment and keeps its id, and start restarts the Alpha clock and shows the group, so the
 * calls must come in that order or start reads null fields.
 */
package edu.washington.NVisF.animator;

import edu.washington.NVisF.plotter.ObjectGroup;
import edu.washington.NVisF.viewer.PlotEnvironment;

import javax.media.j3d.Alpha;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Switch;
import javax.vecmath.Point3d;

/** In-memory movie: frames are grouped by ten under child Switches of a top Switch,
 *  and a SwitchMovieBehavior selects the visible frame from an Alpha.
 */
public class SwitchMovie {
    private PlotEnvironment myViewer;
    private ObjectGroup movieGroup;
    private Alpha myAlpha;
    private int ident;

    public SwitchMovie() {
        
    }

    public void makeMovie(ObjectGroup[] theFrames, Alpha theAlpha) {
        myAlpha = theAlpha;
        // A phase delay below 100 ms is raised to 100 ms; longer delays are kept.
        long dur = myAlpha.getPhaseDelayDuration();
        if(dur < 100)
            myAlpha.setPhaseDelayDuration(100);

        Switch topSwitch = new Switch();
        // Switch and child read/write capabilities let the behavior query and change the switches
        // after the branch is compiled and live.
        topSwitch.setCapability(Switch.ALLOW_SWITCH_READ);
        topSwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);
        topSwitch.setCapability(Group.ALLOW_CHILDREN_READ);
        topSwitch.setCapability(Group.ALLOW_CHILDREN_WRITE);

        // Example: 23 frames give 2 full groups, holding frames 0-19.
        int numFullGroups = (int) Math.floor(theFrames.length/10.0);

        for(int i = 0; i < numFullGroups; i++) {
            Switch mySw = new Switch();
            mySw.setCapability(Switch.ALLOW_SWITCH_READ);
            mySw.setCapability(Switch.ALLOW_SWITCH_WRITE);
            for(int j = 0; j < 10; j++) {
                mySw.addChild((theFrames[ (10*i) + j ]).getBranchGroup());
            }
            topSwitch.addChild(mySw);
        }
        // The remainder switch is always added, so 23 frames leave frames 20-22 here, while a
        // multiple of ten leaves it empty.
        Switch mySw = new Switch();
        mySw.setCapability(Switch.ALLOW_SWITCH_READ);
        mySw.setCapability(Switch.ALLOW_SWITCH_WRITE);
        for(int k = 10*numFullGroups; k <  theFrames.length; k++) {
            mySw.addChild(theFrames[k].getBranchGroup());
        }
        topSwitch.addChild(mySw);
        
        Behavior switchingBehavior = new SwitchMovieBehavior( theAlpha, topSwitch);
        // The behavior only runs while the view's activation region meets this sphere of radius
        // 1000 about the origin.
        switchingBehavior.setSchedulingBounds(new BoundingSphere( new Point3d(0,0,0), 1000));

        Node[] bundle = new Node[2];
        bundle[0] = topSwitch;
        bundle[1] = switchingBehavior;

        movieGroup = new ObjectGroup(bundle);
        // After compiling, only attributes whose capabilities were set can still be changed.
        movieGroup.getBranchGroup().compile();
    }

    public void registerMovie(PlotEnvironment env) {
        myViewer = env;
        ident = myViewer.addObjectGroup(movieGroup, false);
    }

    public void start() {
        // The Alpha counts from now, so playback begins once the phase delay has passed.
        myAlpha.setStartTime(System.currentTimeMillis());
        myViewer.showObjectGroup(ident);
    }


}
