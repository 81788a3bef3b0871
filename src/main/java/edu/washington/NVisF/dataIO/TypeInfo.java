/*
 * Holds an ordered list of ObjectInfo entries and answers field-name queries either for one
 * object, found by name, or merged across all objects. Readers add one entry per object type while
 * opening a source and then store the merged scalar and vector name lists.
 */
package edu.washington.NVisF.dataIO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

/**
       Class for adding and querying object meta data.
 */
public class TypeInfo {
   private List objects;

   public TypeInfo() {
      objects = new ArrayList();
   }

   /**
    * No check is made for null or for an existing entry with the same name.
    */
   public void addObjectInfo(ObjectInfo objInfo) {
      objects.add(objInfo);
   }

   public ObjectInfo getObjectInfo(String objName) {
      ObjectInfo objInfo = null;
      // Linear scan in insertion order; with duplicate names the first one added wins, and an
      // unknown or null name gives null.
      for (ListIterator i = objects.listIterator(); i.hasNext();) {
         ObjectInfo oi = (ObjectInfo) i.next();
         if (oi.getName().equals(objName)) {
            objInfo = oi;
            break;
         }
      }
      return (objInfo);
   }

   public ObjectInfo[] getObjectInfo() {
      // Returns a new array on each call, but the ObjectInfo objects inside are shared.
      return ((ObjectInfo[]) objects.toArray(new ObjectInfo[0]));
   }

   /**
    * Keeps insertion order and any duplicate names.
    */
   public String[] getObjectNames() {
      List objNames = new ArrayList();
      for (ListIterator i = objects.listIterator(); i.hasNext();) {
         ObjectInfo oi = (ObjectInfo) i.next();
         objNames.add(oi.getName());
      }
      return ((String[]) objNames.toArray(new String[0]));
   }

   public String[] getDataFieldNames() {
      List dataFieldNames = new ArrayList();
      for (ListIterator i = objects.listIterator(); i.hasNext();) {
         ObjectInfo oi = (ObjectInfo) i.next();
         String names[] = oi.getDataFieldNames();
         dataFieldNames.addAll(Arrays.asList(names));
      }

      // Passing through a HashSet removes names shared by several objects but loses order: if gas
      // and star both have mass, it appears once, at an unspecified position.
      return ((String[]) (new HashSet(dataFieldNames))
              .toArray(new String[0]));
   }

   public String[] getScalarDataFieldNames() {
      List scalarDataFieldNames = new ArrayList();
      for (ListIterator i = objects.listIterator(); i.hasNext();) {
         ObjectInfo oi = (ObjectInfo) i.next();
         String names[] = oi.getScalarDataFieldNames();
         scalarDataFieldNames.addAll(Arrays.asList(names));
      }

      return ((String[]) (new HashSet(scalarDataFieldNames))
              .toArray(new String[0]));
   }

   public String[] getVectorDataFieldNames() {
      List vectorDataFieldNames = new ArrayList();
      for (ListIterator i = objects.listIterator(); i.hasNext();) {
         ObjectInfo oi = (ObjectInfo) i.next();
         String names[] = oi.getVectorDataFieldNames();
         vectorDataFieldNames.addAll(Arrays.asList(names));
      }

      return ((String[]) (new HashSet(vectorDataFieldNames))
              .toArray(new String[0]));
   }

   public String[] getDataFieldNames(String objectName) {
      ObjectInfo objInfo = getObjectInfo(objectName);
      // An unknown object name gives null rather than an empty array, so callers must check for
      // it.
      if (objInfo == null) {
         return (null);
      }
      else {
         return objInfo.getDataFieldNames();
      }
   }

   public String[] getScalarDataFieldNames(String objectName) {
      ObjectInfo objInfo = getObjectInfo(objectName);
      if (objInfo == null) {
         return (null);
      }
      else {
         return objInfo.getScalarDataFieldNames();
      }
   }

   public String[] getVectorDataFieldNames(String objectName) {
      ObjectInfo objInfo = getObjectInfo(objectName);
      if (objInfo == null) {
         return (null);
      }
      else {
         return objInfo.getVectorDataFieldNames();
      }
   }
}
