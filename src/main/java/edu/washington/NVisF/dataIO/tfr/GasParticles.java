/*
 * Reads nsph gas particle records from the stream into parallel per-field arrays, then registers
 * those arrays by name in the inherited scalar and vector maps, where getScalar, getVector and
 * getObjectInfo find them. The stream must already be positioned at the first gas record, since
 * reading starts at the current position.
 */
package edu.washington.NVisF.dataIO.tfr;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A class representing Tipsy gaseous particles.
 *
 * mass, density, temperature, hsmooth, metals, and phi are
 * scalar data fields (float[]).
 * position and velocity are vector data fields (float[][]).
 */

public class GasParticles extends TipsyParticles {

	public float[] mass;
	public float[][] position;
	public float[][] velocity;
	public float[] density;
	public float[] temperature;
	public float[] hsmooth;
	public float[] metals;
	public float[] phi;

	public GasParticles(DataInputStream ds, int ndim, int nsph)
		throws IOException {

		mass = new float[nsph];
		position = new float[nsph][ndim];
		velocity = new float[nsph][ndim];
		density = new float[nsph];
		temperature = new float[nsph];
		hsmooth = new float[nsph];
		metals = new float[nsph];
		phi = new float[nsph];

		// The field order in this loop fixes the record layout of 2*ndim+6 floats, for example 12
		// floats (48 bytes) when ndim is 3; reordering any read shifts every later value.
		for(int i = 0; i < nsph; i++) {
			mass[i] = ds.readFloat();
			for(int d = 0; d < ndim; d++)
				position[i][d] = ds.readFloat();

			for(int d = 0; d < ndim; d++)
				velocity[i][d] = ds.readFloat();

			density[i] = ds.readFloat();

			temperature[i] = ds.readFloat();

			hsmooth[i] = ds.readFloat();

			metals[i] = ds.readFloat();

			phi[i] = ds.readFloat();
		}

		// The maps hold these same arrays under the keys callers look up; if the stream ends
		// early, readFloat throws before this point and the constructor fails.
		typeName = "gas";
		scalarFieldMap.put("mass", mass);
		scalarFieldMap.put("density", density);
		scalarFieldMap.put("temperature", temperature);
		scalarFieldMap.put("hsmooth", hsmooth);
		scalarFieldMap.put("metals", metals);
		scalarFieldMap.put("phi", phi);

		vectorFieldMap.put("position", position);
		vectorFieldMap.put("velocity", velocity);

	}
}
