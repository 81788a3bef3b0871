package edu.washington.NVisF.dataIO;

/**
       Exception that is thrown when source file can't be found.
 */
public class SourceNotFoundException extends DataIOException {
   public SourceNotFoundException() {
   }

   public SourceNotFoundException(String msg) {
      super(msg);
   }
}
