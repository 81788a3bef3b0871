/*
 * Creates a Tipsy snapshot with two gas, three dark and one star particle in a temporary folder,
 * opens it with TipsyFileReader, and checks the type names, per-type counts and single field
 * values the reader returns. The expected numbers read as 1000 per type, 100 per particle index
 * and one per float slot in the field lists below, so gas particle 1's position is 1101 to 1103.
 */
package edu.washington.NVisF.dataIO;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TipsyFileReaderTest {
   @TempDir
   File dir;

   @Test
   void readsCountsAndFieldsOfEachParticleType() throws Exception {
      TipsyFileReader reader = new TipsyFileReader();
      reader.initConnection(DataFiles.tipsy(dir, "snap.bin", 2, 3, 1).getPath());

      assertArrayEquals(new String[] {"gas", "dark", "star"},
              reader.getTypeInfo().getObjectNames());
      // "all" and null both count every particle, "sph" names the gas particles, and an unknown
      // type counts zero instead of failing.
      assertEquals(6, reader.getCount("all"));
      assertEquals(6, reader.getCount(null));
      assertEquals(2, reader.getCount("gas"));
      assertEquals(2, reader.getCount("sph"));
      assertEquals(3, reader.getCount("dark"));
      assertEquals(1, reader.getCount("star"));
      assertEquals(0, reader.getCount("halo"));

      // gas: mass, position, velocity, density, temperature, hsmooth, metals, phi
      assertArrayEquals(new float[] {1101, 1102, 1103}, reader.getVector("gas", "position")[1]);
      assertArrayEquals(new float[] {1008, 1108}, reader.getScalar("sph", "temperature"));
      assertEquals(1111, reader.getScalar("gas", "phi")[1]);
      // dark: mass, position, velocity, eps, phi
      assertArrayEquals(new float[] {2204, 2205, 2206}, reader.getVector("dark", "velocity")[2]);
      assertEquals(2007, reader.getScalar("dark", "eps")[0]);
      // star: mass, position, velocity, metals, tform, eps, phi
      assertEquals(3008, reader.getScalar("star", "tform")[0]);
      assertEquals(3010, reader.getScalar("star", "phi")[0]);

      // Unknown types, and fields a type lacks such as density for dark particles, yield null
      // rather than throwing.
      assertNull(reader.getScalar("halo", "mass"));
      assertNull(reader.getVector("halo", "position"));
      assertNull(reader.getScalar("dark", "density"));
   }
}
