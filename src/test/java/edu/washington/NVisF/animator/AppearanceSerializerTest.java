/*
 * Round-trips Java 3D Appearance objects through AppearanceSerializer's .apr files in a temporary
 * directory. The first test sets each of the five attribute kinds to values away from their
 * defaults and checks that every field comes back. The second checks that an appearance with no
 * attributes reads back with all five unset, and how the .apr extension is handled on write and
 * read.
 */
package edu.washington.NVisF.animator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.RenderingAttributes;
import javax.vecmath.Color3f;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppearanceSerializerTest {
    @TempDir
    File dir;

    @Test
    void writesAndReadsBackEachAttribute() throws Exception {
        Appearance written = new Appearance();
        // Values differ from the Java 3D defaults (point size 1, no antialiasing, depth buffer
        // on), so a field that was not written would fail its assertion.
        written.setPointAttributes(new PointAttributes(4.0f, true));
        written.setLineAttributes(new LineAttributes(2.5f, LineAttributes.PATTERN_DASH, true));
        written.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_LINE,
                PolygonAttributes.CULL_FRONT, 0.5f, true));
        written.setColoringAttributes(new ColoringAttributes(0.25f, 0.5f, 0.75f, ColoringAttributes.NICEST));
        // The arguments are depth buffer off, depth writes on, alpha test value 0.4 and alpha test
        // function GREATER.
        written.setRenderingAttributes(new RenderingAttributes(false, true, 0.4f, RenderingAttributes.GREATER));
        // The name is given without an extension; the existence check below shows that .apr is
        // appended.
        AppearanceSerializer.writeAppearance(written, new File(dir, "look").getPath());
        assertTrue(new File(dir, "look.apr").exists());

        Appearance read = AppearanceSerializer.readAppearance(new File(dir, "look.apr").getPath());
        assertEquals(4.0f, read.getPointAttributes().getPointSize());
        assertTrue(read.getPointAttributes().getPointAntialiasingEnable());
        assertEquals(2.5f, read.getLineAttributes().getLineWidth());
        assertEquals(LineAttributes.PATTERN_DASH, read.getLineAttributes().getLinePattern());
        assertTrue(read.getLineAttributes().getLineAntialiasingEnable());
        PolygonAttributes polygon = read.getPolygonAttributes();
        assertEquals(PolygonAttributes.POLYGON_LINE, polygon.getPolygonMode());
        assertEquals(PolygonAttributes.CULL_FRONT, polygon.getCullFace());
        assertEquals(0.5f, polygon.getPolygonOffset());
        assertTrue(polygon.getBackFaceNormalFlip());
        Color3f color = new Color3f();
        read.getColoringAttributes().getColor(color);
        assertEquals(new Color3f(0.25f, 0.5f, 0.75f), color);
        assertEquals(ColoringAttributes.NICEST, read.getColoringAttributes().getShadeModel());
        RenderingAttributes rendering = read.getRenderingAttributes();
        assertFalse(rendering.getDepthBufferEnable());
        assertTrue(rendering.getDepthBufferWriteEnable());
        assertEquals(0.4f, rendering.getAlphaTestValue());
        assertEquals(RenderingAttributes.GREATER, rendering.getAlphaTestFunction());
    }

    @Test
    void leavesMissingAttributesUnsetAndAddsTheExtensionOnce() throws Exception {
        // This name already ends in .apr, so no second extension is added, as the next assertion
        // checks.
        AppearanceSerializer.writeAppearance(new Appearance(), new File(dir, "plain.apr").getPath());
        assertFalse(new File(dir, "plain.apr.apr").exists());
        // Reading by the bare name still finds plain.apr.
        Appearance read = AppearanceSerializer.readAppearance(new File(dir, "plain").getPath());
        // Attributes that were never set come back null, not as default objects.
        assertNull(read.getPointAttributes());
        assertNull(read.getLineAttributes());
        assertNull(read.getPolygonAttributes());
        assertNull(read.getColoringAttributes());
        assertNull(read.getRenderingAttributes());
    }
}
