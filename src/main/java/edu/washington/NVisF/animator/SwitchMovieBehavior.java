package edu.washington.NVisF.animator;

import java.util.Enumeration;

import javax.media.j3d.Alpha;
import javax.media.j3d.Behavior;
import javax.media.j3d.Switch;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupOnElapsedFrames;

/** The hands, eyes, and mind of the SwitchMovie: picks the visible frame on every rendered frame.
 */
public class SwitchMovieBehavior extends Behavior {


    private Alpha alpha;
    private Switch targetSwitch;
    private Switch activeChild;
    private int scenes;

    private int numGroups;
    private int groupSize;
    private int lastGroupSize;
    private float rawAlphaValue;
    private double alphaValue;
    private int whichGroup;
    private int whichFrame;

    private int lastGroup;

    /**
     * Zero elapsed frames means processStimulus runs on every rendered frame.
     */
    private WakeupCondition trigger = new WakeupOnElapsedFrames(0);


    /** Creates a new Behavior node that controls which frame under the given Switch
     *  should be visible.  Assumes two levels of the hierarchy, i.e. each child of the Switch is a Switch
     *  with the frames as direct children.
     */
    SwitchMovieBehavior(Alpha theAlpha, Switch theSwitch) {
        super();
        targetSwitch = theSwitch;
        alpha = theAlpha;
        
        // The top Switch must have at least one child. Every child except the last is assumed to
        // hold groupSize frames.
        numGroups = targetSwitch.numChildren();
        
        activeChild = (Switch) targetSwitch.getChild(0);
        groupSize = activeChild.numChildren();
        
        activeChild = (Switch) targetSwitch.getChild(numGroups -1);
        lastGroupSize = activeChild.numChildren();
        
        // For example, with 23 frames: groupSize 10, 3 groups and a last group of 3 give 10*2+3 =
        // 23 scenes.
        scenes = groupSize*(numGroups - 1) + lastGroupSize;
        
        lastGroup = 0;

    }

    public void initialize() {
        this.wakeupOn(trigger);
        activeChild = (Switch) targetSwitch.getChild(0);
    }

    public void processStimulus(Enumeration criteria) {
        rawAlphaValue = alpha.value();

        if(rawAlphaValue == 0) {
            targetSwitch.setWhichChild(0);
            activeChild = (Switch) targetSwitch.getChild(0);
            activeChild.setWhichChild(0);

        } else if(rawAlphaValue == 1) {
            // The last scene's group and frame: with 20 scenes the last group is empty, so the
            // final frame is frame 9 of group 1.
            targetSwitch.setWhichChild((scenes - 1) / groupSize);
            activeChild = (Switch) targetSwitch.getChild((scenes - 1) / groupSize);
            activeChild.setWhichChild((scenes - 1) % groupSize);

        } else {
            // The 0.9999 factor keeps the index below scenes-1 for alpha values just under 1. With
            // 23 scenes and alpha 0.5, the result is 10.9989, which selects group 1, frame 0.
            alphaValue = 0.9999*(scenes-1)*rawAlphaValue;

            whichGroup = (int)Math.floor( alphaValue / groupSize );
            // The cast applies before %, so the integer frame index is taken modulo groupSize.
            whichFrame =(int) alphaValue % groupSize;

            // Activate child
            targetSwitch.setWhichChild(whichGroup);
            activeChild = (Switch) targetSwitch.getChild(whichGroup);

            // Activate grandchild
            activeChild.setWhichChild(whichFrame);


        }

        // A behavior wakes only once per wakeupOn call, so it must re-arm itself to keep running.
        this.wakeupOn(trigger);
    }
    
}
