package edu.washington.NVisF.dataIO;

/**
       Exception that is thrown for various I/O operations when no connection
       exist.
 */
public class NoConnectionException extends DataIOException {
   /**
    * Thrown by accessors called before initConnection succeeds or after closeConnection.
    */
   public NoConnectionException() {
      super("attempted to " + "access data " + "with no established connection.");
   }

   public NoConnectionException(String msg) {
      super(msg);
   }
}
