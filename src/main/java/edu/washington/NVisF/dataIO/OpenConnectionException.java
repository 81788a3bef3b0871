package edu.washington.NVisF.dataIO;

/**
       Exception that is thrown for I/O operations where there is an open
       connection.
 */
public class OpenConnectionException extends DataIOException {
   /**
    * Thrown when initConnection is called while connectionOpen is still true.
    */
   public OpenConnectionException() {
      super("Exception: open attempt on already open connection.");
   }

   public OpenConnectionException(String msg) {
      super(msg);
   }
}
