package edu.washington.NVisF.animator;

import edu.washington.NVisF.plotter.ObjectGroup;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.PointArray;

/** Simple movie I/O for frames that each hold a single PointArray.
 *  Its primary objective is to provide fast reads & writes.
 *  Don't expect much in the way of compression, though..
 */
public class SimpleMovieIO extends MovieIO {

    /** Converts frames down to the geometry level and writes them out to disk,
     *  with the specified name given to the movie's .smv file.  The filename argument
     *  should <b>not</b> contain the .smv extension; it will be added automatically.
     *  <p>
     *  Only PointArrays are supported.  The .smv file holds:
     *      a) total number of frames
     *      b) for each frame, its vertex coordinates (3(n) floats) and its RGB colors (3(n) floats)
     *  The first frame's appearance is written to a separate .apr file with the same base name.
     */
    public boolean writeMovie( ObjectGroup[] theFrames, String filename) throws IOException  {

        // Targets that could not be opened leave null frames (see MovieMaker); they are left out.
        List frames = new ArrayList();
        for(int i = 0; theFrames != null && i < theFrames.length; i++)
            if(theFrames[i] != null)
                frames.add(theFrames[i]);
        theFrames = (ObjectGroup[]) frames.toArray(new ObjectGroup[0]);

        if(theFrames == null || (theFrames.length == 0) || filename == null)
            return false;

        String baseName = filename + ".smv";
        // File layout: an int frame count, then for each frame one float[] of coordinates and one
        // float[] of colours, three floats per vertex each. readMovie reads exactly this sequence.
        ObjectOutputStream movieFile = new ObjectOutputStream(new FileOutputStream(baseName));

        try {
            // The count is written before the frames are checked. If a frame is rejected, the file is
            // left with fewer frames than it declares.
            movieFile.writeInt(theFrames.length);
            for(int i = 0; i < theFrames.length; i++) {
                Geometry[] geom = (theFrames[i]).getGeometries();

                if(geom == null )  {
                    throw new IllegalArgumentException("Write error: frame " + i + " is null.");

                } else if(geom.length != 1) {
                    throw new IllegalArgumentException("Write error: frame " + i + " has " + geom.length +
                                                       " Geometry components; expected 1.");
                }
            
                GeometryArray myGeom = null;


                try {
                    // The cast enforces the PointArray requirement, and a failed cast is reported as
                    // IllegalArgumentException.
                    myGeom = (PointArray) geom[0];
                } catch(ClassCastException e) {
                    throw  new IllegalArgumentException("Write error: Geometry for frame "+i+"is not "+ "a PointArray.");
                }
            
                int vc = myGeom.getVertexCount();

                float[] coords = new float[3*vc];
                myGeom.getCoordinates(0,coords);
                float[] colors = new float[3*vc];
                myGeom.getColors(0, colors);

                movieFile.writeObject(coords);
                movieFile.writeObject(colors);
            }
        } finally {
            movieFile.close();
        }


        // Write appearance to a separate file (with the same "base name")
        String appearanceName = filename + ".apr";
        // The appearance file is written only after the .smv file is closed and uses only the
        // first frame's appearance.
        AppearanceSerializer.writeAppearance(theFrames[0].getAppearance(), appearanceName);

        System.out.println("Write movie file " + baseName);
        return true;

    } /* finish writeMovie */


    

    /** Loads the movie frames of a file with the given name, creates a set of frames
     *  out of them, and then returns the loaded array of frames.  All frames are
     *  read into memory at once.
     */
    public ObjectGroup[] readMovie( String filename ) throws IOException {
        // Trim off any .smv or .apr extension
        String inFile = new String(filename);
        // Both extensions are 4 characters long, so either one leaves the shared base name.
        if(inFile.endsWith(".smv"))
            inFile = inFile.substring(0, inFile.length()-4);
        else if(inFile.endsWith(".apr"))
            inFile = inFile.substring(0, inFile.length()-4);

        // The appearance is read first, so a missing .apr file fails before any frame is loaded.
        Appearance myApr = AppearanceSerializer.readAppearance(inFile);

        String movieFileName = inFile + ".smv";
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(movieFileName));
        ObjectGroup[] result;
        try {
            int numFrames = in.readInt();

            result = new ObjectGroup[numFrames];
            // COLOR_3 matches the three colour floats per vertex that writeMovie stores.
            int geomType = GeometryArray.COORDINATES | GeometryArray.COLOR_3;
            for(int i = 0; i < numFrames; i++) {
                float[] coords = null;
                float[] colors = null;
                try {
                    coords = (float[]) in.readObject();
                    colors = (float[]) in.readObject();
                } catch(ClassNotFoundException e) {
                    throw new IllegalArgumentException("Read error: attempted to read unknown object from file " +
                                                       movieFileName + ", frame #" + i + ".\n" +
                                                       "Original exception message:\n" + e.getMessage());
                } catch(ClassCastException e) {

                    throw new IllegalArgumentException("Read error: unexpected object in file " +movieFileName+
                                                       ", frame#" + i + ".\n"+ "Original exception message:\n"+
                                                       e.getMessage());
                }
                // three coordinate values per vertex
                GeometryArray myGeom = new PointArray(coords.length / 3, geomType);

                // For example, 300 coordinate floats give a 100-point array, which needs 300 colour
                // floats to fill.
                myGeom.setCoordinates(0, coords);
                myGeom.setColors(0, colors);
                // All frames share the single Appearance read above.
                result[i] = new ObjectGroup(myGeom, myApr);
            }
        } finally {
            in.close();
        }

        return result;
    }


}
