/*
 * Reads nstar star particle records into parallel per-field arrays, then publishes them by name
 * through the inherited scalar and vector maps for lookup by getScalar, getVector and
 * getObjectInfo.
 */
package edu.washington.NVisF.dataIO.tfr;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A class representing Tipsy star particles.
 *
 * mass, metals, tform, eps, and phi are scalar data fields (float[]).
 * position and velocity are vector data fields (float[][]).
 */

public class StarParticles extends TipsyParticles {

	public float[] mass;
	public float[][] position;
	public float[][] velocity;
	public float[] metals;
	public float[] tform;
	public float[] eps;
	public float[] phi;

	public StarParticles(DataInputStream ds, int ndim, int nstar)
		throws IOException {

		mass = new float[nstar];
		position = new float[nstar][ndim];
		velocity = new float[nstar][ndim];
		metals = new float[nstar];
		tform = new float[nstar];
		eps = new float[nstar];
		phi = new float[nstar];

		// Each record is 2*ndim+5 floats in exactly this order, for example 11 floats (44 bytes)
		// when ndim is 3; changing the order misreads every field after it.
		for(int i = 0; i < nstar; i++) {
			mass[i] = ds.readFloat();
			for(int d = 0; d < ndim; d++)
				position[i][d] = ds.readFloat();

			for(int d = 0; d < ndim; d++)
				velocity[i][d] = ds.readFloat();

			metals[i] = ds.readFloat();

			tform[i] = ds.readFloat();

			eps[i] = ds.readFloat();

			phi[i] = ds.readFloat();
		}

		// These keys are the names callers must pass to getScalar or getVector.
		typeName = "star";
		scalarFieldMap.put("mass", mass);
		scalarFieldMap.put("metals", metals);
		scalarFieldMap.put("tform", tform);
		scalarFieldMap.put("eps", eps);
		scalarFieldMap.put("phi", phi);

		vectorFieldMap.put("position", position);
		vectorFieldMap.put("velocity", velocity);
	}
}
