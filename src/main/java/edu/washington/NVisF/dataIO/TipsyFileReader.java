/*
 * Reads a particle snapshot stream made of a TipsyHeader followed by gas, dark and star particle
 * blocks, each parsed by its own class from the same DataInputStream. initConnection builds all
 * four in file order, collects each block's ObjectInfo into one TypeInfo, and closes the stream.
 * getCount answers from the header counts, while getScalar and getVector pick the block by object
 * name and pass the field name on to it.
 */
package edu.washington.NVisF.dataIO;

import edu.washington.NVisF.dataIO.tfr.DarkParticles;
import edu.washington.NVisF.dataIO.tfr.GasParticles;
import edu.washington.NVisF.dataIO.tfr.StarParticles;
import edu.washington.NVisF.dataIO.tfr.TipsyHeader;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.text.ParseException;

/**
   This class is for reading in data from Tipsy binary data files.
   It is a subclass of DataReader.
   It reads gas, dark and star particles and can tell what particle
   types exist and how many of each.
 */
public class TipsyFileReader extends BinaryDataFileReader {
   /**
    * Parsed once by initConnection; its counts back getCount.
    */
   private TipsyHeader header;
   private GasParticles gasParticles;
   private DarkParticles darkParticles;
   private StarParticles starParticles;
   public TipsyFileReader() {}

   public TipsyFileReader(String fileName) {
      this.fileName = new String(fileName); // Use copy constructor to get deep copy
   }

   public void initConnection(InputStream iStream)
           throws DataIOException {
      DataInputStream in = null;
      try {
         in = new DataInputStream(new BufferedInputStream(iStream));
         // The header must be read first because its ndim and per-type counts size the three
         // blocks that follow; the blocks are read in gas, dark, star order to match their
         // position in the stream.
         header = new TipsyHeader(in);             // constructor for TipsyHeader object
         gasParticles = new GasParticles(in, header.ndim, header.nsph);
         darkParticles = new DarkParticles(in, header.ndim, header.ndark);
         starParticles = new StarParticles(in, header.ndim, header.nstar);
         // Set before TypeInfo is built, and only after all three blocks have parsed.
         connectionOpen = true;
         ObjectInfo gasParticleInfo = gasParticles.getObjectInfo();
         ObjectInfo darkParticleInfo = darkParticles.getObjectInfo();
         ObjectInfo starParticleInfo = starParticles.getObjectInfo();
         typeInfo = new TypeInfo();
         typeInfo.addObjectInfo(gasParticleInfo);
         typeInfo.addObjectInfo(darkParticleInfo);
         typeInfo.addObjectInfo(starParticleInfo);
         objectNames = typeInfo.getObjectNames();
         scalarDataFieldNames = typeInfo.getScalarDataFieldNames();
         vectorDataFieldNames = typeInfo.getVectorDataFieldNames();
      }
      catch (Exception e) {
         // catch any error and throw to method
         throw new DataIOException(e.getMessage());
      }
      finally {
         // close file
         if (in != null) {
            try {
               // Closing here also closes the caller's stream, and an exception from close
               // replaces any failure from the try block.
               in.close();
            }
            catch (Exception e) {
               throw new DataIOException(e.getMessage());
            }
         }
      }
   }

   /**
      Returns the number of particles of the given type.
    */
   public int getCount(String objectName)
           throws ParseException, NoConnectionException, DataIOException {

      if (!connectionOpen) {
         throw new NoConnectionException();
      }

      // Null and "all" both give header.nbodies; "gas" and "sph" are aliases for nsph; any other
      // name gives 0 rather than an error.
      if (objectName == null || objectName.equals("all")) {
         return (header.nbodies);
      }
      else if (objectName.equals("gas") || objectName.equals("sph")) {
         return (header.nsph);
      }
      else if (objectName.equals("dark"))         {
         return (header.ndark);
      }
      else if (objectName.equals("star"))         {
         return (header.nstar);
      }

      return (0);
   }

   public void loadData(String objectName,
                        String fieldNames[])
           throws ParseException, NoConnectionException, DataIOException {
   }

   /**
      Returns the specified scalar of the given particle type.
    */
   public float[] getScalar(String objectName,
                            String scalarName)
           throws ParseException, NoConnectionException, DataIOException {
      if (!connectionOpen) {
         throw new NoConnectionException();
      }
      // Unlike getCount, a null objectName fails here with NullPointerException, and an
      // unrecognized name returns null instead of throwing.
      if (objectName.equals("gas") || objectName.equals("sph")) {
         return (gasParticles.getScalar(scalarName));
      }
      else if (objectName.equals("dark"))         {
         return (darkParticles.getScalar(scalarName));
      }
      else if (objectName.equals("star")) {
         return (starParticles.getScalar(scalarName));
      }

      // Reached for names other than gas, sph, dark or star.
      return (null);
   }

   /**
      Returns the specified vector of the given particle type.
    */
   public float[][] getVector(String objectName,
                              String vectorName)
           throws ParseException, NoConnectionException, DataIOException {
      if (!connectionOpen) {
         throw new NoConnectionException();
      }
      // Field-name handling, including unknown names, is left to the chosen particle block.
      if (objectName.equals("gas") || objectName.equals("sph")) {
         return (gasParticles.getVector(vectorName));
      }
      else if (objectName.equals("dark"))         {
         return (darkParticles.getVector(vectorName));
      }
      else if (objectName.equals("star")) {
         return (starParticles.getVector(vectorName));
      }

      return (null);
   }

}
