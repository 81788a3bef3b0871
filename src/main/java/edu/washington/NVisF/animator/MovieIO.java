package edu.washington.NVisF.animator;

import edu.washington.NVisF.plotter.ObjectGroup;

import java.io.IOException;

/** Interface (ugh, I mean abstract class) for I/O operations for movie files.
 *  Every MovieIO implementation reads and writes an ObjectGroup array.
 */
abstract public class MovieIO   {


    /** Default movie write method.  By definition does nothing but throw an IOException.
     *  Declared with this signature to make future implementations consistent.
     */
    public boolean writeMovie(ObjectGroup[] theFrames, String filename) throws IOException {
        // The base versions throw, so a subclass overrides only the operations its format
        // supports.
        throw new IOException("writeMovie(ObjectGroup[],String) method undefined for class " +
                              this.getClass().getName());
    }

    /** Reads a movie's frames in from disk.  By default does nothing but throw an IOException.
     *  @param filename a string (without .??? extension) serving as the "base name" for saved frames
     *  @throws IOException if unable to read frames from file
     */
    public ObjectGroup[] readMovie( String filename ) throws IOException {
        throw new IOException("readMovie(String) method undefined for class "+
                              this.getClass().getName());
    }

}
