package edu.washington.NVisF.animator;

import com.sun.j3d.utils.compression.CompressedGeometryFile;
import com.sun.j3d.utils.compression.CompressionStream;
import com.sun.j3d.utils.compression.GeometryCompressor;

import edu.washington.NVisF.plotter.ObjectGroup;

import java.io.IOException;

import javax.media.j3d.Appearance;
import javax.media.j3d.CompressedGeometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;

/** Low-level Movie I/O using Java3D CompressedGeometry.   Writes data in
 *  Java3D CompressedGeometryFiles for long term storage, then backs out via
 *  java 3D decompression for readback.
 *  <p>
 *  Pro:  Compact geometry data.
 *  <p>
 *  Con:  Only the appearance components handled by AppearanceSerializer are kept;
 *        the first frame's appearance is applied to every frame on readback.
 */
public class CompressedMovieIO extends MovieIO
{
    

    /** Writes a movie's frames out to disk as one compressed geometry file (".cg")
     *  and one appearance file (".apr").
     *  @param theFrames an Array of ObjectGroups.  no ObjectGroup in the array may be null!
     *  @param filename a String (without .cg extension) serving as the "base name" for saved frames
     *  @throws IOException
     */
    public boolean writeMovie( ObjectGroup[] theFrames, String filename ) throws IOException {
        // Start by checking for errors
        if(theFrames == null || (theFrames.length == 0) || filename == null)
            return false;

        // Compress & write each frame.
        String outFile = filename + ".cg";
        // The true argument lets the file be created if it does not exist. clear() then drops any
        // geometry already stored, so only this movie's frames remain.
        CompressedGeometryFile cgf = new CompressedGeometryFile(outFile, true);
        cgf.clear();

        GeometryCompressor gc = new GeometryCompressor();

        // Each frame is compressed as its own object in the file. readMovie gets one
        // CompressedGeometry per frame back in this order.
        try {
            for(int i = 0; i < theFrames.length; i++) {
                Shape3D[] shapes = (theFrames[i]).getShape3Ds();
                gc.compress(new CompressionStream(shapes), cgf);
            }
        } finally {
            cgf.close();
        }

        String outFileApr = filename + ".apr";
        // Only the first shape of the first frame supplies the stored appearance. Other shapes and
        // frames lose any appearance of their own.
        AppearanceSerializer.writeAppearance(theFrames[0].getShape3Ds()[0].getAppearance(), outFileApr);


        GeometryArray myGeom = (GeometryArray) theFrames[theFrames.length-1].getShape3Ds()[0].getGeometry();
        float[] origPoints = new float[3*myGeom.getVertexCount()];
        myGeom.getCoordinates(0,origPoints);
        for(int j = 0; j < origPoints.length; j++)
            System.out.println(origPoints[j]);
        
        return true;        

    }


    public ObjectGroup[] readMovie( String filename ) throws IOException {
        // Start by trimming off extension (if any)
        String inFile = new String(filename);
        // ".cg" is 3 characters and ".apr" is 4. Either extension is stripped so both companion
        // files can be found from one base name.
        if(inFile.endsWith(".cg"))
            inFile = inFile.substring( 0, inFile.length()-3);
        else if(inFile.endsWith(".apr"))
            inFile = inFile.substring(0, inFile.length()-4);


        // Setup CompressedGeometryFile
        String cgFile = inFile + ".cg";
        CompressedGeometryFile cgFormat = new CompressedGeometryFile(cgFile);

        // read-decompress it
        CompressedGeometry[] cgFrames;
        try {
            cgFrames = cgFormat.read();
        } finally {
            cgFormat.close();
        }
        System.out.println("Number of decompressed geoms: " + cgFrames.length);


        // get appearance
        // The base name is passed here because readAppearance appends ".apr" itself.
        Appearance myApr = AppearanceSerializer.readAppearance(inFile);


        // set appearance and convert all decompressed frames into objectgroups
        ObjectGroup[] theFrames = new ObjectGroup[cgFrames.length];
        for(int i = 0; i < theFrames.length; i++) {
            // Every decompressed shape receives the same Appearance instance, so changing it
            // affects all frames.
            Shape3D[] shapes = cgFrames[i].decompress();
            for(int j = 0; j < shapes.length; j++)
                shapes[j].setAppearance(myApr);
            theFrames[i] = new ObjectGroup(shapes);
            if(i == (theFrames.length-1)) {
                GeometryArray myGeom = (GeometryArray) shapes[0].getGeometry();
                float[] origPoints = new float[3*myGeom.getVertexCount()];
                myGeom.getCoordinates(0,origPoints);
                for(int j = 0; j < origPoints.length; j++)
                    System.out.println(origPoints[j]);

            }
        }

        return theFrames;

    } //readMovie()



}
