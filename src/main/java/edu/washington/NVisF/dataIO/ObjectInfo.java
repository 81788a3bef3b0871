/*
 * Pairs an object name with its DataField array and answers name queries over it: all field names,
 * or only the scalar or vector ones, by testing each field's type code. TypeInfo holds several of
 * these and merges their answers across objects.
 */
package edu.washington.NVisF.dataIO;

import java.util.ArrayList;
import java.util.List;

/**
       ObjectInfo structure holding an object's name and its data fields.
 */
public class ObjectInfo {
   private String name;
   private DataField dataFields[];

   public ObjectInfo(String name, DataField dataFields[]) {
      if (name == null) {
         throw new NullPointerException(
                 "attempt to construct " +
                 "new ObjectInfo with null name parameter."
                 );
      }
      else {
         this.name = name;
         if (dataFields == null) {
            throw new NullPointerException(
                    "attempt to construct " +
                    "new ObjectInfo with null dataFields parameter."
                    );
         }
         else {
            // The array is kept by reference, not copied, so later changes to the caller's array
            // show through here.
            this.dataFields = dataFields;
         }
      }
   }

   public String getName() {
      return (new String(name)); // invoke copy constructor, get deep copy
   }

   public String[] getDataFieldNames() {
      String names[] = new String[dataFields.length];
      for (int i = 0; i < dataFields.length; ++i) {
         names[i] = dataFields[i].getName();
      }

      return (names);
   }

   /**
    * Keeps the fields whose code is SCALAR_FIELD_ELEMENT, in array order; if there are none, an
    * empty array is returned, not null.
    */
   public String[] getScalarDataFieldNames() {
      List names = new ArrayList();
      for (int i = 0; i < dataFields.length; ++i) {
         if (dataFields[i].getvarType() == DataField.SCALAR_FIELD_ELEMENT) {
            names.add(dataFields[i].getName());
         }
      }

      return ((String[]) names.toArray(new String[0]));
   }

   public String[] getVectorDataFieldNames() {
      List names = new ArrayList();
      for (int i = 0; i < dataFields.length; ++i) {
         if (dataFields[i].getvarType() == DataField.VECTOR_FIELD_ELEMENT) {
            names.add(dataFields[i].getName());
         }
      }

      return ((String[]) names.toArray(new String[0]));
   }

   /**
    * Copies only the array; the DataField objects inside are shared with this ObjectInfo.
    */
   public DataField[] getDataFields() {
      DataField fields[] = new DataField[dataFields.length];
      System.arraycopy(dataFields, 0, fields, 0, dataFields.length);

      return (fields);
   }
}
