/*
 * Parses a binary stream of particle records into parallel float arrays held by the inner
 * SSObjects class, using the same 16-byte header and 96-byte record layout as SSFileReader but
 * storing every value unscaled. initConnection reads the header count, lets SSObjects read the
 * records, and then exposes one object, ssObject, through TypeInfo. getScalar and getVector then
 * select an array by field name and ignore the object name.
 */
package edu.washington.NVisF.dataIO;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

/**
       Class for reading sand files.
 */
public class SandPileReader extends BinaryDataFileReader {
   private SSObjects ssObjects;
   /**
    * Record count read from the header; getCount returns it for any object name, and it stays 0
    * until a stream has been read.
    */
   private int ndata;

   public SandPileReader() {
   }


   public SandPileReader(String fileName) {
      this.fileName
              = new String(fileName); // Use copy constructor to get deep copy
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
         // Reads, big-endian, a discarded double, the record count and a discarded int; these must
         // come before the records.
         ssfStream.readDouble();               // skip header value
         ndata = ssfStream.readInt();
         ssfStream.readInt();                  // flush next integer
         // Parsing finishes before connectionOpen is set, so a failed read on a fresh reader
         // leaves it closed and a later initConnection may try again.
         ssObjects = new SSObjects(ssfStream, ndata);
         connectionOpen = true;
         typeInfo = ssObjects.getTypeInfo();
         objectNames = typeInfo.getObjectNames();
         scalarDataFieldNames = typeInfo.getScalarDataFieldNames();
         vectorDataFieldNames = typeInfo.getVectorDataFieldNames();
      }
      catch (Exception e) {
         // Wraps any exception, such as EOFException from a short stream, keeping only its
         // message.
         throw new DataIOException(e.getMessage());
      }
      finally {
         if (ssfStream != null) {
            try {
               // This also closes the stream handed in by the caller; a failure here overrides any
               // exception already in flight.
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
         // Hands out the internal array, not a copy.
         return (ssObjects.mass);
      }
      else if (scalarName.equals("radius")) {
         return (ssObjects.radius);
      }
      else if (scalarName.equals("color")) {
         return (ssObjects.color);
      }
      else {
         // Only mass, radius and color are scalar; asking for a vector name here lands in this
         // branch.
         throw new DataIOException("Unknown scalar data field: "
                 + scalarName);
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
         // Names are case-sensitive: "Position" falls through to this exception.
         throw new DataIOException("Unknown vector data field: "
                 + vectorName);
      }
   }

   /**
    * Class that reads each object of the data set.
    */
   class SSObjects {
      float mass[];
      float radius[];
      float position[][];
      float velocity[][];
      float spin[][];
      float color[];

      static final int INITIAL_CAPACITY = 1024;

      public SSObjects(DataInputStream ssfStream, int nbodies) throws IOException {
         if (nbodies < 0) {
            throw new IOException("Invalid number of objects: " + nbodies);
         }
         // The first allocation is capped at 1024, so the arrays reach a large header count only
         // as records are read.
         int capacity = Math.min(nbodies, INITIAL_CAPACITY);
         mass = new float[capacity];
         radius = new float[capacity];
         position = new float[capacity][3];
         velocity = new float[capacity][3];
         spin = new float[capacity][3];
         color = new float[capacity];

         for (int ibody = 0; ibody < nbodies; ++ibody) {
            if (ibody == mass.length) {
               // Grows to twice the current length or to nbodies, whichever is smaller; the long
               // arithmetic keeps 2 * length from wrapping. With nbodies 1500, the length goes
               // 1024, then 1500.
               grow((int) Math.min((long) nbodies, 2L * mass.length));
            }
            // Doubles are narrowed to float without any scaling, unlike SSFileReader.
            mass[ibody] = (new Float(ssfStream.readDouble())).floatValue();
            radius[ibody] = (new Float(ssfStream.readDouble())).floatValue();
            for (int i = 0; i < 3; ++i) {
               position[ibody][i]
                       = (new Float(ssfStream.readDouble())).floatValue();
            }
            for (int i = 0; i < 3; ++i) {
               velocity[ibody][i]
                       = (new Float(ssfStream.readDouble())).floatValue();
            }
            for (int i = 0; i < 3; ++i) {
               spin[ibody][i]
                       = (new Float(ssfStream.readDouble())).floatValue();
            }

            // Color comes from an int field converted to float, so 7 becomes 7.0; the next int is
            // skipped to reach the following record.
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
         // Copies row references only; rows past the old length start as fresh float[3] so the
         // loop can write x, y and z.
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
         // The object is registered as ssObject, the name callers see through getObjectNames.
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
