package edu.washington.NVisF.dataIO;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;

/**
       The abstract class for readers of binary data files.
 */
public abstract class BinaryDataFileReader extends DataReader {
   /**
    * Set true only by a subclass's stream-based initConnection once the whole source has been
    * read; cleared by closeConnection.
    */
   protected boolean connectionOpen;
   protected String fileName;
   protected TypeInfo typeInfo;
   /**
    * The three name arrays are filled from typeInfo during initConnection.
    */
   protected String objectNames[];
   protected String scalarDataFieldNames[];
   protected String vectorDataFieldNames[];

   public BinaryDataFileReader() {
   }

   public boolean isConnectionOpen() {
      return connectionOpen;
   }

   /**
      Initializes the reader object to the datasource located at the named
      path.
      @param path The path-name of the datasource.
      @exception OpenConnectionException Thrown when init called on a
      reader-data source pair that already has a connection open.
      @exception SourceNotFoundException Thrown if the source-name passed does
      not correspond to a currently available data source.
   */
   public void initConnection(String path)
           throws OpenConnectionException, SourceNotFoundException, DataIOException {
      // A null path throws NullPointerException at the prefix check below.
      FileInputStream fIn = null;

      // A second open on the same reader is refused, so data already loaded is not silently
      // replaced.
      if (connectionOpen) {
         throw new OpenConnectionException();
      }
      // remove file prefix
      if (path.startsWith("file://")) {
         path = path.substring(7);
      }

      // Try to open fileInputStream at path
      try {
         // A missing file becomes SourceNotFoundException, so callers can tell it apart from read
         // errors.
         fIn = new FileInputStream(path);
      }
      catch (FileNotFoundException e) {
         throw new SourceNotFoundException(e.getMessage());
      }

      // Stream-based initConnection method
      initConnection(fIn);
   }

   /**
      Initializes the reader object to the datasource located at the specified
      URL.
      @param url The URL of the datasource.
      @exception OpenConnectionException Thrown when init called on a
      reader-data source pair that already has a connection open.
      @exception DataIOException Thrown if the stream of the URL can't be
      opened.
   */
   public void initConnection(URL url)
           throws OpenConnectionException, SourceNotFoundException, DataIOException {
      InputStream iStream = null;

      if (connectionOpen) {
         throw new OpenConnectionException();
      }

      // get InputStream from url and call the stream-based init
      try {
         // Any failure to open the URL, including a missing resource, surfaces as DataIOException,
         // not SourceNotFoundException.
         iStream = url.openStream();
      }
      catch (IOException e) {
         throw new DataIOException(e.getMessage());
      }

      // Stream-based initConnection method
      initConnection(iStream);
   }

   /**
    * The readers shown read the whole stream here, close it, and set connectionOpen on success.
    */
   public abstract void initConnection(InputStream iStream) throws DataIOException;

   /**
      Closes the currently open connection to the data source (if one exists)
      without changing the reader of the reader-data source pair.
   */
   public void closeConnection() throws NoConnectionException, DataIOException {
      // Only the flag is cleared: loaded arrays and typeInfo stay referenced, and closing twice
      // does not throw.
      connectionOpen = false;
   }

   public TypeInfo getTypeInfo() throws NoConnectionException {
      if (connectionOpen) {
         return typeInfo;
      }
      else {
         throw new NoConnectionException();
      }
   }

   public abstract int getCount(String objectName)
           throws ParseException, NoConnectionException, DataIOException;

   public abstract void loadData(String objectName, String fieldNames[])
           throws ParseException, NoConnectionException, DataIOException;

   public abstract float[] getScalar(String objectName, String scalarName)
           throws ParseException, NoConnectionException, DataIOException;

   public abstract float[][] getVector(String objectName, String vectorName)
           throws ParseException, NoConnectionException, DataIOException;
}
