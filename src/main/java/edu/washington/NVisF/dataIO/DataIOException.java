package edu.washington.NVisF.dataIO;

import java.io.IOException;

/**
       Base class for all I/O exception.
 */
public class DataIOException extends IOException {
   /**
    * Root of the reader exceptions, so catching IOException also catches them.
    */
   public DataIOException() {
   }

   public DataIOException(String msg) {
      super(msg);
   }
}
