package edu.washington.NVisF.dataIO.tfr;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A class representing Tipsy dark matter particles.
 *
 * mass, eps, and phi are scalar data fields (float[]).
 * position and velocity are vector data fields (float[][]).
 */

public class DarkParticles extends TipsyParticles {

	public float[] mass;
	public float[][] position;
	public float[][] velocity;
	public float[] eps;
	public float[] phi;

	public DarkParticles(DataInputStream ds, int ndim, int ndark)
		throws IOException {

		mass = new float[ndark];
		position = new float[ndark][ndim];
		velocity = new float[ndark][ndim];
		eps = new float[ndark];
		phi = new float[ndark];

		// Each dark record is 2*ndim+3 floats, read in this order: mass, position, velocity, eps,
		// phi. For ndim 3 that is 9 floats. Reordering these reads shifts every later value in the
		// stream.
		for(int i = 0; i < ndark; i++) {
			mass[i] = ds.readFloat();
			for(int d = 0; d < ndim; d++)
				position[i][d] = ds.readFloat();

			for(int d = 0; d < ndim; d++)
				velocity[i][d] = ds.readFloat();

			eps[i] = ds.readFloat();

			phi[i] = ds.readFloat();
		}

		typeName = "dark";
		// These keys are the field names that getScalar, getVector and getObjectInfo expose for
		// this type.
		scalarFieldMap.put("mass", mass);
		scalarFieldMap.put("eps", eps);
		scalarFieldMap.put("phi", phi);

		vectorFieldMap.put("position", position);
		vectorFieldMap.put("velocity", velocity);
	}
}
