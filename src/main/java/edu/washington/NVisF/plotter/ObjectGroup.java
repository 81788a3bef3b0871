package edu.washington.NVisF.plotter;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

/**
 * This class represents a java3d structure hierarchy containing
 * geometry, shape and group objects.
 * Provides support for accessing Geometry, Appearance,
 * and Shape3D components in the entire hierarchy.
 *
 * This class assumes some components of the hierarchy exist when
 * constructing an ObjectGroup but there are no assumptions about
 * other components.
 *
 * @see javax.media.j3d
 */
public class ObjectGroup {

	/**
	 * Instance variables represent java3d components in the hierarchy.
	 */
	private Geometry[] geometries = null;
	/**
	 * Geometries, appearance and shapes stay null after the Group and Node[] constructors. Only
	 * transform and top are set by every constructor.
	 */
	private Appearance appearance = null;
	private Shape3D[] shapes = null;
	private TransformGroup transform = null;
	private BranchGroup top = null;
	/**
	 * Constructor for creating an object group having given geometry and appearance.
	 * Creates a Shape3D using this geometry and appearance, then
	 * wraps the shape with a TransformGroup and BranchGroup.
	 * @pre g is not null and a is not null
	 * @post geometry, appearance, shapes, transform, and branch group set
	 */
	public ObjectGroup(Geometry g, Appearance a) {

		geometries = new Geometry[1];
		geometries[0] = g;
		appearance = a;
		shapes = new Shape3D[1];
		shapes[0] = new Shape3D(g, a);

		wrapNodes(shapes);
	}
	/**
	 * Constructor for creating an object group having a given Shape3D.
	 * Wraps the shape with a TransformGroup and BranchGroup.
	 * @pre s is not null
	 * @post geometry, appearance, shapes, transform, and branch group set
	 */
	public ObjectGroup(Shape3D s) {

		geometries = new Geometry[1];
		// Only the first geometry of s is recorded here.
		geometries[0] = s.getGeometry();
		appearance = s.getAppearance();
		shapes = new Shape3D[1];
		shapes[0] = s;
		wrapNodes(shapes);
	}
	/**
	 * Constructor for creating an object group having a given array of Shape3D objects.
	 * Wraps the shapes with a TransformGroup and BranchGroup.
	 * All shapes assumed to have same appearance component as the
	 * first shape in the array.
	 * @pre s is not null and s.length > 0
	 * @post geometry, appearance, shapes, transform, and branch group set
	 */
	public ObjectGroup(Shape3D[] s) {

		geometries = new Geometry[s.length];
		// s must not be empty, or s[0] throws ArrayIndexOutOfBoundsException. Appearances of the
		// other shapes are ignored.
		appearance = s[0].getAppearance();
		for(int i = 0; i < s.length; i++ )
			geometries[i] = s[i].getGeometry();
		// The caller's array is kept without copying, so later changes to it show through
		// getShape3Ds.
		shapes = s;
		wrapNodes(shapes);
	}
	/**
	 * Constructor for creating an object group most generic.
	 * Wraps the group with a TransformGroup and BranchGroup.
	 * @pre g is not null
	 * @post transform and branch group set
	 */
	public ObjectGroup(Group g) {

		wrapNode(g);
	}
	/**
	 * Constructor for creating an object group having given nodes.
	 * Wraps the nodes with a TransformGroup and BranchGroup.
	 * @pre n is not null and n.length > 0
	 * @post transform and branch group set
	 */
	public ObjectGroup(Node[] n) {

		wrapNodes(n);
	}
	/**
	 * Wrap a given node with a TransFormGroup and BranchGroup.
	 * @pre n is not null
	 * @post sets transform and branch group
	 */
	private void wrapNode(Node n) {

		// New groups are created on each call. A Java 3D node can have only one parent, so adding
		// a node already attached elsewhere throws.
		transform = new TransformGroup();
		transform.addChild(n);
		top = new BranchGroup();
		top.setCapability(BranchGroup.ALLOW_DETACH);
		top.addChild(transform);
	}

	/**
	 * Wrap a given array of nodes with a TransFormGroup and BranchGroup.
	 * Assume tranform is uniform for all nodes.
	 * @pre n is not null
	 * @post sets transform and branch group
	 */
	private void wrapNodes(Node[] n) {

		// All nodes share this one TransformGroup, so a single transform moves them together. top
		// is the node callers attach to a scene.
		transform = new TransformGroup();
		for(int i = 0; i < n.length; i++)
			transform.addChild(n[i]);
		top = new BranchGroup();
		top.setCapability(BranchGroup.ALLOW_DETACH);
		top.addChild(transform);
	}

	/**
	 * Get the BranchGroup.
	 * @pre none
	 * @post returns the branch group
	 */
	public BranchGroup getBranchGroup() {
		return top;
	}
	/**
	 * Get the TransformGroup.
	 * @pre none
	 * @post returns the transform group
	 */
	public TransformGroup getTransformGroup() {
		return transform;
	}
	/**
	 * Get the array of Shape3D objects.
	 * @pre none
	 * @post returns the shape3D array
	 */
	public Shape3D[] getShape3Ds() {
		return shapes;
	}
	/**
	 * Get the array of Geometry objects.
	 * @pre none
	 * @post returns the geometry array
	 */
	public Geometry[] getGeometries() { // returns all geometry
		return geometries;
	}
	/**
	 * Get the appearance for this ObjectGroup
	 * @pre none
	 * @post returns the appearance object or null if not set
	 */
	public Appearance getAppearance() {
		return appearance;
	}


}
