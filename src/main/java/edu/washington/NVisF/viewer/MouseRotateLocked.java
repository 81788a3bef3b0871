/*
 * Rotates a Java 3D transform group by mouse drags and turns the group's stored translation along
 * with its orientation instead of leaving it fixed. A press records the start point; each later
 * drag turns the pixel change since the last event into two angles, composes them with the current
 * transform, writes it back and notifies the optional callback.
 */
package edu.washington.NVisF.viewer;

import com.sun.j3d.utils.behaviors.mouse.MouseBehaviorCallback;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

public class MouseRotateLocked extends MouseRotate {
    /**
     * Angles of the latest drag step in radians: x_angle comes from vertical mouse motion, y_angle
     * from horizontal motion.
     */
    double x_angle, y_angle;
    /**
     * Radians per pixel of drag, so a 10-pixel horizontal drag turns about the y axis by 0.3 rad.
     */
    double x_factor = .03;
    double y_factor = .03;
    private MouseBehaviorCallback callback = null;
	
	public MouseRotateLocked(int flags) {
	    	super(flags);	
	}
	
	public MouseRotateLocked() {
	    super();	
	}
	
	/**
	 * The parent's callback field is private, so the callback is kept here, where
	 * processStimulus reads it.
	 */
	public void setupCallback(MouseBehaviorCallback callback) {
	    this.callback = callback;
	}
	
    public void processStimulus (Enumeration criteria) {
		WakeupCriterion wakeup;
		AWTEvent[] events;
		while (criteria.hasMoreElements()) {
		    wakeup = (WakeupCriterion) criteria.nextElement();
		    if (wakeup instanceof WakeupOnAWTEvent) {
		    	events = ((WakeupOnAWTEvent)wakeup).getAWTEvent();
		    	for (int i=0; i<events.length; i++) {
		            processMouseEvent((MouseEvent)events[i]);

		            // Events are handled only while a button is held, or, when MANUAL_WAKEUP is
		            // set, only while the behavior is awake.
		            if ((buttonPress && ((flags & MANUAL_WAKEUP) == 0)) ||
		                (wakeUp && ((flags & MANUAL_WAKEUP)!= 0))) {
		            	int id = events[i].getID();
		            	if ((id == MouseEvent.MOUSE_DRAGGED) && 
		        			!((MouseEvent)events[i]).isMetaDown() && 
		        			!((MouseEvent)events[i]).isAltDown()) {    // Rotate
							x = ((MouseEvent)events[i]).getX();
							y = ((MouseEvent)events[i]).getY();
		
							int dx = x - x_last;
							int dy = y - y_last;
		
							// The first drag after a reset rotates nothing and only records the
							// point as the new start.
							if (!reset) {

							    x_angle = dy * y_factor;
							    y_angle = dx * x_factor;
		
							    transformX.rotX(x_angle);
							    transformY.rotY(y_angle);
		
							    transformGroup.getTransform(currXform);
		
							    // The transform is copied before its translation is cleared, so
							    // the old translation can be rotated and put back once the
							    // rotation is composed.
							    Matrix4d mat = new Matrix4d();
							    currXform.get(mat);
							    currXform.setTranslation(new Vector3d(0.0,0.0,0.0));
		
							    if (invert) {
							    	currXform.mul(currXform, transformX);
							    	currXform.mul(currXform, transformY);
							    }
							    else {
							    	currXform.mul(transformX, currXform);
							    	currXform.mul(transformY, currXform);
							    }
								
							    Vector3d trans = new Vector3d(mat.m03, mat.m13, mat.m23);
					 	           
							    // In inverted mode the translation is turned by the opposite
							    // angles.
							    if (invert) {
									transformX.rotX(-x_angle);
									transformY.rotY(-y_angle);
							    }
					 	           
							    transformX.transform(trans);
							    transformY.transform(trans);
					 	
							    currXform.setTranslation(trans);
		
							    transformGroup.setTransform(currXform);
							    transformChanged( currXform );
							    
							    if(callback!=null)
							    	callback.transformChanged( 1, currXform );
		
							}
							else {
							    reset = false;
							}
		
							x_last = x;
							y_last = y;
		            	}
		            	else if(id == MouseEvent.MOUSE_PRESSED) {
							x_last = ((MouseEvent)events[i]).getX();
							y_last = ((MouseEvent)events[i]).getY();		            		
		            	}
		
		            }
		    	}
		    }
		}
		// Re-arms the wakeup; without it the behavior would get no further mouse events.
		wakeupOn(mouseCriterion);
    }
}
