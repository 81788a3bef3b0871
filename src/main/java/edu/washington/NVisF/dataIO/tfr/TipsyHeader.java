package edu.washington.NVisF.dataIO.tfr;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A class to store a Tipsy header.
 */

public class TipsyHeader {

	/** simulation time stored in tipsy header */
	public double time;
	/** total number of bodies in this tipsy file */
	public int nbodies;
	/** number of dimensions */
	public int ndim;

	/** number of gas, dark and star particles */
	public int nsph;
	public int ndark;
	public int nstar;

	/**
	 * Reads one double and six ints, 32 bytes in all. The last int is read and discarded, so the
	 * next read starts after the header.
	 */
	public TipsyHeader(DataInputStream ds) throws IOException {

		time = ds.readDouble();
		nbodies = ds.readInt();
		ndim = ds.readInt();
		nsph = ds.readInt();
		ndark = ds.readInt();
		nstar = ds.readInt();
		// read unused spaces.
		ds.readInt();
	}
}
