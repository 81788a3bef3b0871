/*
 * Reads the same two-body file layout through SSFileReader and SandPileReader. The solar-system
 * reader scales mass, radius, position and velocity, while the sand-pile reader returns every
 * value as stored and takes a null object name.
 */
package edu.washington.NVisF.dataIO;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SSFileReaderTest {
   @TempDir
   File dir;

   @Test
   void readsSolarSystemBodiesScaled() throws Exception {
      SSFileReader reader = new SSFileReader();
      reader.initConnection(DataFiles.ss(dir, "bodies.ss", 3, 12).getPath());

      assertEquals(2, reader.getCount("ssObject"));
      // Body 1 stores mass 100, read back as 100e24. Radius, position and velocity come back times
      // 1e8, while spin and color are unscaled. The tolerances allow for float rounding at these
      // magnitudes.
      assertEquals(100e24f, reader.getScalar("ssObject", "mass")[1], 1e20f);
      assertEquals(101e8f, reader.getScalar("ssObject", "radius")[1], 1e4f);
      assertArrayEquals(new float[] {102e8f, 103e8f, 104e8f},
              reader.getVector("ssObject", "position")[1], 1e4f);
      assertArrayEquals(new float[] {5e8f, 6e8f, 7e8f},
              reader.getVector("ssObject", "velocity")[0], 1e2f);
      assertArrayEquals(new float[] {108, 109, 110}, reader.getVector("ssObject", "spin")[1]);
      assertArrayEquals(new float[] {3, 12}, reader.getScalar("ssObject", "color"));

      // Names the reader does not know fail with DataIOException instead of returning null.
      assertThrows(DataIOException.class, () -> reader.getScalar("ssObject", "density"));
      assertThrows(DataIOException.class, () -> reader.getVector("ssObject", "acceleration"));
   }

   @Test
   void readsSandPileGrainsUnscaled() throws Exception {
      SandPileReader reader = new SandPileReader();
      reader.initConnection(DataFiles.ss(dir, "grains.sp", 3, 12).getPath());

      assertEquals(2, reader.getCount(null));
      assertArrayEquals(new float[] {0, 100}, reader.getScalar(null, "mass"));
      assertArrayEquals(new float[] {1, 101}, reader.getScalar(null, "radius"));
      assertArrayEquals(new float[] {102, 103, 104}, reader.getVector(null, "position")[1]);
      assertArrayEquals(new float[] {105, 106, 107}, reader.getVector(null, "velocity")[1]);
      assertArrayEquals(new float[] {3, 12}, reader.getScalar(null, "color"));
      // Mass exists only as a scalar, so asking for it as a vector fails.
      assertThrows(DataIOException.class, () -> reader.getVector(null, "mass"));
   }
}
