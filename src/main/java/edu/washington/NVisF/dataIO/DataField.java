/*
 * Describes one named field of a data object and whether each record holds a single value (scalar,
 * code 0) or a vector (code 1); ObjectInfo groups these fields and filters them by that code.
 */
package edu.washington.NVisF.dataIO;

/**
       Data structure to define binary data variable. They can be either scalar
       or vector.
 */
public class DataField {
   public static final int SCALAR_FIELD_ELEMENT = 0;
   public static final int VECTOR_FIELD_ELEMENT = 1;
   private String name;
   private int varType;

   public DataField(String name, int varType) {
      if (name == null) {
         throw new NullPointerException(
                 "attempt to construct " + "a DataField with a null name parameter."
                 );
      }
      else {
         this.name = name;
         // Only the two codes above pass: for example, 2 or -1 raises IndexOutOfBoundsException,
         // after the name has already been assigned.
         if (varType < SCALAR_FIELD_ELEMENT || varType > VECTOR_FIELD_ELEMENT) {
            throw new IndexOutOfBoundsException(
                    "invalid data " + "type for constructing new DataField."
                    );
         }
         else {
            this.varType = varType;
         }
      }
   }

   public String getName() {
      return (new String(name)); // does a deep copy
   }

   public int getvarType() {
      return (varType);
   }
}
