/*
 * Checks the connection rules shared by the binary readers: four ways to open a file, refusing a
 * second open, NoConnectionException while nothing is open, and reporting missing or short files.
 * It also checks the DataReader defaults reached through DataFiles.FieldReader.
 */
package edu.washington.NVisF.dataIO;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BinaryDataFileReaderTest {
   @TempDir
   File dir;

   @Test
   void opensByPathFilePrefixUrlAndStream() throws Exception {
      File file = DataFiles.tipsy(dir, "snap.bin", 2, 1, 0);

      TipsyFileReader byPath = new TipsyFileReader();
      byPath.initConnection(file.getPath());
      TipsyFileReader byPrefix = new TipsyFileReader();
      byPrefix.initConnection("file://" + file.getAbsolutePath());
      TipsyFileReader byUrl = new TipsyFileReader();
      byUrl.initConnection(file.toURI().toURL());
      TipsyFileReader byStream = new TipsyFileReader();
      byStream.initConnection(new FileInputStream(file));

      for (TipsyFileReader reader : Arrays.asList(byPath, byPrefix, byUrl, byStream)) {
         assertTrue(reader.isConnectionOpen());
         // Two gas particles and one dark particle make three under "all".
         assertEquals(3, reader.getCount("all"));
      }
      // A reader that is already open refuses another initConnection, whether by path or by URL.
      assertThrows(OpenConnectionException.class, () -> byPath.initConnection(file.getPath()));
      assertThrows(OpenConnectionException.class,
              () -> byUrl.initConnection(file.toURI().toURL()));

      byPath.closeConnection();
      assertFalse(byPath.isConnectionOpen());
      // After closeConnection every data call fails until the reader is opened again, as the
      // reopen below shows.
      assertThrows(NoConnectionException.class, () -> byPath.getCount("gas"));
      assertThrows(NoConnectionException.class, () -> byPath.getTypeInfo());
      assertThrows(NoConnectionException.class, () -> byPath.getVector("gas", "position"));
      byPath.initConnection(file.getPath());
      assertEquals(2, byPath.getCount("gas"));
   }

   @Test
   void reportsMissingAndShortFilesAndNoConnection() throws Exception {
      SSFileReader reader = new SSFileReader();
      assertThrows(SourceNotFoundException.class,
              () -> reader.initConnection(new File(dir, "none.ss").getPath()));
      assertThrows(DataIOException.class,
              () -> reader.initConnection(new File(dir, "none.ss").toURI().toURL()));
      assertThrows(NoConnectionException.class, () -> reader.getScalar(null, "mass"));
      assertThrows(NoConnectionException.class, () -> reader.getTypeInfo());

      // One body declared, half of its record present.
      File full = DataFiles.ss(dir, "full.ss", 1, 2);
      byte[] bytes = Files.readAllBytes(full.toPath());
      File shortFile = new File(dir, "short.ss");
      try (FileOutputStream out = new FileOutputStream(shortFile)) {
         // The header is 16 bytes (a double and two ints) and each body is 96 bytes (eleven
         // doubles and two ints). So this keeps the header, the first body and 48 bytes of the
         // second of the two declared bodies.
         out.write(bytes, 0, 16 + 96 + 48);
      }
      assertThrows(DataIOException.class, () -> reader.initConnection(shortFile.getPath()));
      // A failed open leaves the reader closed, so it can still open the full file next.
      assertFalse(reader.isConnectionOpen());
      reader.initConnection(full.getPath());
      assertEquals(2, reader.getScalar(null, "color").length);
   }

   @Test
   void dataReaderDefaults() throws Exception {
      DataReader reader = new DataFiles.FieldReader();
      // loadData is accepted, but no scalar was put in the map, so getScalar falls to DataReader's
      // default. That default throws with the reader's class name in its message.
      reader.loadData("halo", new String[] {"mass"});
      DataIOException e = assertThrows(DataIOException.class,
              () -> reader.getScalar("halo", "mass"));
      assertTrue(e.getMessage().contains(DataFiles.FieldReader.class.getName()));
      assertThrows(DataIOException.class, () -> reader.getVector("halo", "position"));
   }
}
