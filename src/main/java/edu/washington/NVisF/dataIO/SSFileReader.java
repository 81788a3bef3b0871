/*
 * Reads a binary stream of bodies, each with mass, radius, position, velocity, spin and color,
 * into parallel arrays held by the inner SSObjects class. initConnection reads a short header to
 * learn the body count, has SSObjects parse every record, then builds a TypeInfo describing one
 * object named ssObject with three scalar and three vector fields. After that, getScalar and
 * getVector hand back those arrays by field name; the object name argument is not consulted.
 */
package edu.washington.NVisF.dataIO;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

/**
       Class for reading Solar System files.
 */
public class SSFileReader extends BinaryDataFileReader {
   private SSObjects ssObjects;
   /**
    * Body count from the header, which is also the final length of every array in ssObjects.
    */
   private int ndata;

   public SSFileReader() {
   }


   public SSFileReader(String fileName) {
      this.fileName =
              new String(fileName); // Use copy constructor to get deep copy
   }

   /**
      Initializes the reader object to the datasource contained in iStream
      @param iStream InputStream for the datasource.
      @exception DataIOException Thrown if the data can't be read.
   */
   public void initConnection(InputStream iStream)
           throws DataIOException {
      DataInputStream ssfStream = null;

      try {
         ssfStream = new DataInputStream(new BufferedInputStream(iStream));
         // The header is 16 bytes read big-endian: a double that is discarded, the int body count,
         // and one more int that is discarded.
         ssfStream.readDouble();               // skip header value
         ndata = ssfStream.readInt();
         ssfStream.readInt();                  // flush next integer
         ssObjects = new SSObjects(ssfStream, ndata);
         connectionOpen = true;
         typeInfo = ssObjects.getTypeInfo();
         objectNames = typeInfo.getObjectNames();
         scalarDataFieldNames = typeInfo.getScalarDataFieldNames();
         vectorDataFieldNames = typeInfo.getVectorDataFieldNames();
      }
      catch (Exception e) {
         // Any exception, including EOFException from a truncated stream or the negative-count
         // check, surfaces as DataIOException carrying only the original message.
         throw new DataIOException(e.getMessage());
      }
      finally {
         if (ssfStream != null) {
            try {
               // Closing the wrapper also closes the caller's stream, so the whole source is
               // consumed in this one call; if close fails, that error replaces any exception
               // already thrown in the try block.
               ssfStream.close();
            }
            catch (Exception e) {
               throw new DataIOException(e.getMessage());
            }
         }
      }
   }

   public int getCount(String objectName)
           throws ParseException, NoConnectionException, DataIOException {
      // Returns the header count for any objectName, including null, since there is only one
      // object; before any connection it reads 0.
      return (ndata);
   }

   public void loadData(String objectName,
                        String fieldNames[])
           throws ParseException, NoConnectionException, DataIOException {
   }

   public float[] getScalar(String objectName, String scalarName)
           throws ParseException, NoConnectionException, DataIOException {

      if (!connectionOpen) {
         throw new NoConnectionException();
      }

      if (scalarName.equals("mass")) {
         // Returns the stored array itself, so changes made by the caller alter what later calls
         // return.
         return (ssObjects.mass);
      }
      else if (scalarName.equals("radius")) {
         return (ssObjects.radius);
      }
      else if (scalarName.equals("color")) {
         return (ssObjects.color);
      }
      else {
         throw new DataIOException("Unknown scalar data field: " + scalarName);
      }
   }

   public float[][] getVector(String objectName, String vectorName)
           throws ParseException, NoConnectionException, DataIOException {

      if (!connectionOpen) {
         throw new NoConnectionException();
      }

      if (vectorName.equals("position")) {
         return (ssObjects.position);
      }
      else if (vectorName.equals("velocity")) {
         return (ssObjects.velocity);
      }
      else if (vectorName.equals("spin")) {
         return (ssObjects.spin);
      }
      else {
         throw new DataIOException("Unknown vector data field: " + vectorName);
      }
   }

   /**
    * Class that reads each solar system objects.
    */
   class SSObjects {
      float mass[];
      float radius[];
      float position[][];
      float velocity[][];
      float spin[][];
      float color[];

      /**
       * Multiplier for mass (cubed, giving 1e24), radius, position and velocity; spin and color
       * stay unscaled. For example, a stored radius of 0.5 becomes 5e7.
       */
      float scaleFactor = 100000000.0f;

      static final int INITIAL_CAPACITY = 1024;

      public SSObjects(DataInputStream ssfStream, int nbodies) throws IOException {
         if (nbodies < 0) {
            throw new IOException("Invalid number of objects: " + nbodies);
         }
         // The first allocation is at most 1024 slots, so memory follows the records actually read
         // rather than the header count alone; a count of 0 gives empty arrays and skips the loop.
         int capacity = Math.min(nbodies, INITIAL_CAPACITY);
         mass = new float[capacity];
         radius = new float[capacity];
         position = new float[capacity][3];
         velocity = new float[capacity][3];
         spin = new float[capacity][3];
         color = new float[capacity];

         for (int ibody = 0; ibody < nbodies; ++ibody) {
            if (ibody == mass.length) {
               // Doubles the capacity but caps it at nbodies, computing in long so the doubling
               // cannot overflow int; for nbodies 3000 the lengths go 1024, 2048, 3000, leaving
               // every array exactly nbodies long.
               grow((int) Math.min((long) nbodies, 2L * mass.length));
            }
            // Each record is 96 bytes: eleven doubles (mass, radius, then x, y, z of position,
            // velocity and spin) narrowed to float, the int color, and a trailing int that is
            // discarded.
            mass[ibody] = (new Float(ssfStream.readDouble())).floatValue();
            // Mass gets the cube of the scale factor, 1e24, so a stored 2.0 becomes 2e24, well
            // inside float range.
            mass[ibody] *= (float) Math.pow(scaleFactor, 3.0);
            radius[ibody] = (new Float(ssfStream.readDouble())).floatValue();
            radius[ibody] *= scaleFactor;
            for (int i = 0; i < 3; ++i) {
               position[ibody][i] =
                       (new Float(ssfStream.readDouble())).floatValue();
               position[ibody][i] *= scaleFactor;
            }
            for (int i = 0; i < 3; ++i) {
               velocity[ibody][i] =
                       (new Float(ssfStream.readDouble())).floatValue();
               velocity[ibody][i] *= scaleFactor;
            }
            for (int i = 0; i < 3; ++i) {
               spin[ibody][i] =
                       (new Float(ssfStream.readDouble())).floatValue();
            }

            color[ibody] = (new Integer(ssfStream.readInt())).floatValue();
            ssfStream.readInt();                      // flush next int
         }
      }

      private void grow(int size) {
         mass = copyOf(mass, size);
         radius = copyOf(radius, size);
         position = copyOf(position, size);
         velocity = copyOf(velocity, size);
         spin = copyOf(spin, size);
         color = copyOf(color, size);
      }

      private float[] copyOf(float[] src, int size) {
         float[] dst = new float[size];
         System.arraycopy(src, 0, dst, 0, src.length);
         return dst;
      }

      private float[][] copyOf(float[][] src, int size) {
         float[][] dst = new float[size][];
         // Existing rows are shared, not copied; new slots get fresh three-element rows because
         // the outer allocation leaves them null and the read loop indexes into them.
         System.arraycopy(src, 0, dst, 0, src.length);
         for (int i = src.length; i < size; ++i) {
            dst[i] = new float[3];
         }
         return dst;
      }

      /**
       * Builds the type info describing the structure of the data set.
       */
      TypeInfo getTypeInfo() {
         DataField dataFields[] = getDataFields();
         ObjectInfo objectInfo = new ObjectInfo("ssObject", dataFields);
         TypeInfo ti = new TypeInfo();
         ti.addObjectInfo(objectInfo);

         return (ti);
      }

      /**
       * Returns the data fields: mass, radius, position, velocity,
       * spin and color.
       */
      DataField[] getDataFields() {
         // These names are the same strings that getScalar and getVector match on, so renaming one
         // side alone makes that field unreachable.
         DataField dataFields[] = new DataField[6];

         dataFields[0] = new DataField("mass", DataField.SCALAR_FIELD_ELEMENT);
         dataFields[1] = new DataField("radius", DataField.SCALAR_FIELD_ELEMENT);
         dataFields[2] = new DataField("position", DataField.VECTOR_FIELD_ELEMENT);
         dataFields[3] = new DataField("velocity", DataField.VECTOR_FIELD_ELEMENT);
         dataFields[4] = new DataField("spin", DataField.VECTOR_FIELD_ELEMENT);
         dataFields[5] = new DataField("color", DataField.SCALAR_FIELD_ELEMENT);

         return (dataFields);
      }
   }
}
