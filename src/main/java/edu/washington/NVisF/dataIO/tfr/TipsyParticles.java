package edu.washington.NVisF.dataIO.tfr;

import edu.washington.NVisF.dataIO.DataField;
import edu.washington.NVisF.dataIO.ObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An abstract class for associating data with a particular category of particles.
 *
 * categories such as gas, star, and dark are treated as distinct tipsy objects.
 * data at this level is presented through ObjectInfo with the type name and the DataField
 * name for each data field.  The data is stored as a two-dimensional array for vector
 * data and a one-dimensional array for scalar data.
 *
 * @see ObjectInfo
 * @see DataField
 *
 */

public abstract class TipsyParticles {

	public String typeName;
	/**
	 * These are raw maps keyed by field name. Scalar values must be float[] and vector values
	 * float[][], because the getters cast on that basis.
	 */
	public Map scalarFieldMap;
	public Map vectorFieldMap;

	public TipsyParticles() {
		scalarFieldMap = new HashMap();
		vectorFieldMap = new HashMap();
	}

	/**
	 * Scalar fields become DataField kind 0 and vector fields kind 1. Within each kind, the order
	 * follows HashMap key order, which is unspecified.
	 */
	public ObjectInfo getObjectInfo() {

		List fieldList = new ArrayList();

		Iterator it = scalarFieldMap.keySet().iterator();
		while(it.hasNext())
			fieldList.add(new DataField((String) it.next(), DataField.SCALAR_FIELD_ELEMENT));

		it = vectorFieldMap.keySet().iterator();
		while(it.hasNext())
			fieldList.add(new DataField((String) it.next(), DataField.VECTOR_FIELD_ELEMENT));

		DataField[] dataFields = (DataField[])
			fieldList.toArray(new DataField[] {});

		return new ObjectInfo(typeName, dataFields);
	}

	public float[] getScalar(String name) {

		// A null name returns null silently. An unknown name prints a message and also returns
		// null.
		if(name == null)
			return null;
		Object array = scalarFieldMap.get(name);
		if(array == null) {
			System.out.println("Scalar data field " + name +
				" not defined for " + typeName + " particles.");
			return null;
		}
		else
			return (float[]) array;
	}

	public float[][] getVector(String name) {

		// Same rules as getScalar, applied to the vector map.
		if(name == null)
			return null;
		Object array = vectorFieldMap.get(name);
		if(array == null) {
			System.out.println("Vector data field " + name +
				" not defined for " + typeName + " particles.");
			return null;
		}
		else
			return (float[][]) array;
	}
}
