/*
 * Builds a TypeInfo from two ObjectInfo entries and checks its lookups: object names in insertion
 * order, and field names per object, all together or split into scalar and vector kinds. It also
 * checks the same lists merged over every object. A second test checks that the DataField and
 * ObjectInfo constructors refuse out-of-range kinds and null arguments.
 */
package edu.washington.NVisF.dataIO;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TypeInfoTest {
   /**
    * Turns names into a set so the checks on merged lists ignore both order and duplicates.
    */
   private static Set<String> set(String... names) {
      return new HashSet<>(Arrays.asList(names));
   }

   @Test
   void describesObjectsAndTheirFields() {
      TypeInfo typeInfo = new TypeInfo();
      typeInfo.addObjectInfo(new ObjectInfo("halo", new DataField[] {
         new DataField("mass", DataField.SCALAR_FIELD_ELEMENT),
         new DataField("position", DataField.VECTOR_FIELD_ELEMENT)}));
      typeInfo.addObjectInfo(new ObjectInfo("disk", new DataField[] {
         new DataField("mass", DataField.SCALAR_FIELD_ELEMENT),
         new DataField("spin", DataField.VECTOR_FIELD_ELEMENT),
         new DataField("metals", DataField.SCALAR_FIELD_ELEMENT)}));

      assertArrayEquals(new String[] {"halo", "disk"}, typeInfo.getObjectNames());
      assertArrayEquals(new String[] {"mass", "spin", "metals"},
              typeInfo.getDataFieldNames("disk"));
      assertArrayEquals(new String[] {"mass", "metals"},
              typeInfo.getScalarDataFieldNames("disk"));
      assertArrayEquals(new String[] {"position"}, typeInfo.getVectorDataFieldNames("halo"));

      // Merged over all objects, each name once.
      assertEquals(4, typeInfo.getDataFieldNames().length);
      // "mass" occurs in both objects but is listed once, so there are four merged names rather
      // than five.
      assertEquals(set("mass", "position", "spin", "metals"), set(typeInfo.getDataFieldNames()));
      assertEquals(set("mass", "metals"), set(typeInfo.getScalarDataFieldNames()));
      assertEquals(set("position", "spin"), set(typeInfo.getVectorDataFieldNames()));

      // Every lookup on an object that was never added returns null, not an empty array.
      assertNull(typeInfo.getObjectInfo("bulge"));
      assertNull(typeInfo.getDataFieldNames("bulge"));
      assertNull(typeInfo.getScalarDataFieldNames("bulge"));
      assertNull(typeInfo.getVectorDataFieldNames("bulge"));
   }

   @Test
   void refusesBadTypesAndNullNames() {
      // Kinds 2 and -1 throw IndexOutOfBoundsException, while a null name or a null field array
      // throws NullPointerException.
      assertThrows(IndexOutOfBoundsException.class, () -> new DataField("mass", 2));
      assertThrows(IndexOutOfBoundsException.class, () -> new DataField("mass", -1));
      assertThrows(NullPointerException.class, () -> new DataField(null, 0));
      assertThrows(NullPointerException.class, () -> new ObjectInfo(null, new DataField[0]));
      assertThrows(NullPointerException.class, () -> new ObjectInfo("halo", null));
   }
}
