package edu.washington.NVisF.animator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.RenderingAttributes;
import javax.vecmath.Color3f;

/** Read and write an Appearance object.  Used by CompressedMovieIO
 *  to write Appearance objects to disk along with the CompressedGeometry
 *  data (geometry compression does not preserve the nicely abstracted
 *  Appearance nodes, sadly).
 *  @see edu.washington.NVisF.animator.CompressedMovieIO
 */
public class AppearanceSerializer {


    /** Write out an Appearance object to a specified file through an ObjectOutputStream.
     *  The method handles PointAttributes, LineAttributes, PolygonAttributes,
     *  ColoringAttributes, and RenderingAttributes.
     *  Appearance objects using TexcoordGeneration, Texture and  TextureAttributes
     *  will have these components ignored.
     *  <p>
     *  The specified filename will be treated as the "base name" for serialized
     *  appearance; ".apr" is added unless the name already ends with it.
     *  Therefore, users can pass in names with or without the ".apr" extension.
     */
    public static void writeAppearance(Appearance myApr, String filename) throws IOException {

        // Start by constructing the output stream
        String outFile = new String(filename);

        // Ensure extension in the filename
        if(!outFile.endsWith(".apr"))
            outFile = filename + ".apr";

        // The stream begins with the Java serialization header. readAppearance(String) must open
        // the file with an ObjectInputStream to match it.
        ObjectOutputStream myStream = new ObjectOutputStream( new FileOutputStream(outFile) );

        // The base name gets ".apr" appended only when it is missing, so "movie" and "movie.apr"
        // both name the file "movie.apr".
        try {
            writeAppearance(myApr, myStream);
        } finally {
            myStream.close();
        }


    }


    /** Reconstruct previously serialized Appearances from disk.
     *  The method ASSUMES the appearance was written as implemented by
     *  the static method just above, writeAppearance().
     *  @see #writeAppearance
     */
    public static Appearance readAppearance(String filename)throws IOException {
        // Start by constructing the input stream
        String inFile = new String(filename);

        // Ensure extension in the filename
        if(!inFile.endsWith(".apr"))
            inFile = filename + ".apr";
        // The same ".apr" rule as writeAppearance applies, so callers may pass the base name of a
        // movie directly.
        ObjectInputStream myStream = new ObjectInputStream(new FileInputStream(inFile));

        Appearance myApr;
        try {
            myApr = readAppearance(myStream);
        } finally {
            myStream.close();
        }

        return myApr;
    }

    
    
    /**
     * Record layout: five blocks in this fixed order. Each block is a presence boolean, followed
     * by that attribute's fields only when the boolean is true. readAppearance(ObjectInputStream)
     * must consume the blocks in exactly this order, or every later field is misread.
     */
    public static void writeAppearance( Appearance myApr, ObjectOutputStream os ) throws IOException {
        writePointAttributes(myApr.getPointAttributes(), os);
        writeLineAttributes(myApr.getLineAttributes(), os);
        writePolygonAttributes(myApr.getPolygonAttributes(), os);
        writeColoringAttributes(myApr.getColoringAttributes(), os);
        writeRenderingAttributes(myApr.getRenderingAttributes(), os);

    }

    /**
     * Attributes whose presence flag is false are never set, so they stay as a new Appearance
     * leaves them. Any texture components were never written, so none are restored.
     */
    public static Appearance readAppearance(ObjectInputStream is) throws IOException {
        Appearance myApr = new Appearance();

        readPointAttributes(myApr, is);
        readLineAttributes(myApr, is);
        readPolygonAttributes(myApr, is);
        readColoringAttributes(myApr, is);
        readRenderingAttributes(myApr, is);
        
        return myApr;
    }


    /**
     * Block: boolean present, then float size and boolean antialiasing.
     */
    private static void writePointAttributes( PointAttributes myAtt, ObjectOutputStream os) throws IOException {
        if(myAtt == null) {
            os.writeBoolean(false);
        } else {
            os.writeBoolean(true);
            os.writeFloat(myAtt.getPointSize());
            os.writeBoolean(myAtt.getPointAntialiasingEnable());
        }
    }

    /**
     * A false flag means no fields follow, so nothing more is read for this block.
     */
    private static void readPointAttributes( Appearance myApr, ObjectInputStream is ) throws IOException {
        if(is.readBoolean()) {
            float pointsize = is.readFloat();
            boolean antialias = is.readBoolean();
            myApr.setPointAttributes(new PointAttributes(pointsize, antialias));
        }
    }

    /**
     * Block: boolean present, then float width, int pattern and boolean antialiasing.
     */
    private static void writeLineAttributes( LineAttributes myAtt, ObjectOutputStream os) throws IOException {
        if(myAtt == null) {
            os.writeBoolean(false);
        } else {
            os.writeBoolean(true);
            os.writeFloat(myAtt.getLineWidth());
            os.writeInt(myAtt.getLinePattern());
            os.writeBoolean(myAtt.getLineAntialiasingEnable());

        }
    }
    
    /**
     * The reads match writeLineAttributes in order and type: float, int, boolean.
     */
    private static void readLineAttributes( Appearance myApr, ObjectInputStream is ) throws IOException {
        if(is.readBoolean()) {
            float lineWidth = is.readFloat();
            int linePattern = is.readInt();
            boolean antialias = is.readBoolean();

            myApr.setLineAttributes(new LineAttributes(lineWidth, linePattern, antialias));
        }
    }

    /**
     * Block: boolean present, then int mode, int cull face, float offset and boolean back-face
     * normal flip.
     */
    private static void writePolygonAttributes( PolygonAttributes myAtt, ObjectOutputStream os) throws IOException {
        if(myAtt == null) {
            os.writeBoolean(false);
        } else {
            os.writeBoolean(true);
            os.writeInt(myAtt.getPolygonMode());
            os.writeInt(myAtt.getCullFace());
            os.writeFloat(myAtt.getPolygonOffset());
            os.writeBoolean(myAtt.getBackFaceNormalFlip());
        }
    }
    
    /**
     * The constructor argument order matches the write order: mode, cull face, offset, flip.
     */
    private static void readPolygonAttributes( Appearance myApr, ObjectInputStream is ) throws IOException {
        if(is.readBoolean()) {
            int polygonMode = is.readInt();
            int cullface = is.readInt();
            float polyOffset = is.readFloat();
            boolean backfaceNormal = is.readBoolean();
            myApr.setPolygonAttributes(new PolygonAttributes(polygonMode, cullface, polyOffset, backfaceNormal));
        }
    }
    
    /**
     * Block: boolean present, then three floats for red, green and blue, then an int shade model.
     * The colour is copied out through a Color3f because the attributes object only fills a
     * caller-supplied tuple.
     */
    private static void writeColoringAttributes( ColoringAttributes myAtt, ObjectOutputStream os) throws IOException {
        if(myAtt == null) {
            os.writeBoolean(false);
        } else {
            os.writeBoolean(true);
            Color3f color = new Color3f();
            myAtt.getColor(color);
            float[] rgb = new float[3];
            color.get(rgb);
            os.writeFloat(rgb[0]);
            os.writeFloat(rgb[1]);
            os.writeFloat(rgb[2]);

            os.writeInt(myAtt.getShadeModel());

        }
    }
    
    /**
     * The four values are read back in write order: red, green, blue, then shade model.
     */
    private static void readColoringAttributes( Appearance myApr, ObjectInputStream is ) throws IOException {
        if(is.readBoolean()) {
            float red = is.readFloat();
            float green = is.readFloat();
            float blue = is.readFloat();
            int shadeModel = is.readInt();

            myApr.setColoringAttributes(new ColoringAttributes(red, green, blue, shadeModel));
        }
    }
    
    /**
     * Block: boolean present, then boolean depth test, boolean depth write, float alpha test value
     * and int alpha test function.
     */
    private static void writeRenderingAttributes( RenderingAttributes myAtt, ObjectOutputStream os) throws IOException {
        if(myAtt == null) {
            os.writeBoolean(false);
        } else {
            os.writeBoolean(true);
            os.writeBoolean(myAtt.getDepthBufferEnable());
            os.writeBoolean(myAtt.getDepthBufferWriteEnable());
            os.writeFloat(myAtt.getAlphaTestValue());
            os.writeInt(myAtt.getAlphaTestFunction());
        }
    }
    
    /**
     * The two booleans come first. Swapping the float and int reads would shift every following
     * block.
     */
    private static void readRenderingAttributes( Appearance myApr, ObjectInputStream is ) throws IOException {
        if(is.readBoolean()) {
            boolean depthBuffer = is.readBoolean();
            boolean depthWrite = is.readBoolean();
            float alphaResult = is.readFloat();
            int alphaTest = is.readInt();

            myApr.setRenderingAttributes(new RenderingAttributes(depthBuffer, depthWrite, alphaResult, alphaTest));
        }
    }
    
}
