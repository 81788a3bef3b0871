package edu.washington.NVisF.dataIO;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes small data files for the tests, big-endian as DataInputStream reads them.
 */
public class DataFiles {
   /**
    * A Tipsy file of ndim 3. Float j of record i in block b (gas 1, dark 2, star 3) holds
    * b * 1000 + i * 100 + j, so gas particle 1 sits at (1101, 1102, 1103) with velocity
    * (1104, 1105, 1106).
    */
   public static File tipsy(File dir, String name, int ngas, int ndark, int nstar)
           throws IOException {
      File file = new File(dir, name);
      try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
         out.writeDouble(0.5);
         int[] header = {ngas + ndark + nstar, 3, ngas, ndark, nstar, 0};
         for (int value : header) {
            out.writeInt(value);
         }
         int[] counts = {ngas, ndark, nstar};
         int[] floats = {12, 9, 11};
         for (int b = 0; b < 3; ++b) {
            for (int i = 0; i < counts[b]; ++i) {
               for (int j = 0; j < floats[b]; ++j) {
                  out.writeFloat((b + 1) * 1000 + i * 100 + j);
               }
            }
         }
      }
      return file;
   }

   /**
    * A solar-system or sand-pile file with one body per color. Double j of body i holds
    * i * 100 + j: mass, radius, position, velocity and spin start at 0, 1, 2, 5 and 8.
    */
   public static File ss(File dir, String name, int... colors) throws IOException {
      File file = new File(dir, name);
      try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
         out.writeDouble(0.5);
         out.writeInt(colors.length);
         out.writeInt(0);
         for (int i = 0; i < colors.length; ++i) {
            for (int j = 0; j < 11; ++j) {
               out.writeDouble(i * 100 + j);
            }
            out.writeInt(colors[i]);
            out.writeInt(-7);
         }
      }
      return file;
   }

   /**
    * A reader of one object with count elements and the scalar fields put in scalars, for the
    * rules no file reader reaches; everything else is left to DataReader's defaults.
    */
   public static class FieldReader extends DataReader {
      public int count;
      public Map<String, float[]> scalars = new HashMap<>();

      public boolean isConnectionOpen() {
         return true;
      }

      public void initConnection(String path) {
      }

      public void initConnection(URL url) {
      }

      public void closeConnection() {
      }

      public TypeInfo getTypeInfo() {
         return new TypeInfo();
      }

      public int getCount(String objectName) {
         return count;
      }

      public float[] getScalar(String objectName, String scalarName)
              throws java.text.ParseException, NoConnectionException, DataIOException {
         return scalars.containsKey(scalarName) ? scalars.get(scalarName)
                 : super.getScalar(objectName, scalarName);
      }
   }
}
