/*
 * Sets the contract each reader subclass follows: open a source by path or URL, query its TypeInfo
 * and record counts, then pull scalar or vector arrays by object and field name, and finally
 * close.
 */
package edu.washington.NVisF.dataIO;

import java.net.URL;
import java.text.ParseException;

/**
       Base class for all data reader with abstract methods to read different
       types of data.
 */
public abstract class DataReader {
   public abstract boolean isConnectionOpen();

   public abstract void initConnection(String path)
           throws OpenConnectionException, SourceNotFoundException, DataIOException;

   public abstract void initConnection(URL url)
           throws OpenConnectionException, SourceNotFoundException, DataIOException;

   public abstract void closeConnection() throws NoConnectionException, DataIOException;

   public abstract TypeInfo getTypeInfo() throws NoConnectionException;

   public abstract int getCount(String objectName)
           throws ParseException, NoConnectionException, DataIOException;

   /**
    * Does nothing by default, so a reader that already holds all its data after opening can leave
    * it as is.
    */
   public void loadData(String objectName, String fieldNames[])
           throws ParseException, NoConnectionException, DataIOException {
   }

   /**
    * Throws unless overridden; the message names the runtime class, such as SSFileReader, so the
    * caller sees which reader lacks this call.
    */
   public float[] getScalar(String objectName, String scalarName)
           throws ParseException, NoConnectionException, DataIOException {
      throw new DataIOException("Method getScalar(String,String)" +
              " not implemented in class " + getClass().getName());
   }

   public float[][] getVector(String objectName, String vectorName)
           throws ParseException, NoConnectionException, DataIOException {
      throw new DataIOException("Method getVector(String,String)" +
              " not implemented in class " + getClass().getName());
   }
}
