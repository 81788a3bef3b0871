package edu.washington.NVisF;

import edu.washington.NVisF.animator.MovieMaker;
import edu.washington.NVisF.animator.SwitchMovie;
import edu.washington.NVisF.dataIO.BinaryDataFileReader;
import edu.washington.NVisF.dataIO.DataIOException;
import edu.washington.NVisF.dataIO.SSFileReader;
import edu.washington.NVisF.dataIO.SandPileReader;
import edu.washington.NVisF.dataIO.TipsyFileReader;
import edu.washington.NVisF.plotter.ColoringStrategy;
import edu.washington.NVisF.plotter.ObjectGroup;
import edu.washington.NVisF.plotter.PlotCommand;
import edu.washington.NVisF.plotter.PlotManager;
import edu.washington.NVisF.plotter.PointCloudAppearanceStrategy;
import edu.washington.NVisF.plotter.PointCloudStrategy;
import edu.washington.NVisF.plotter.PositionStrategy;
import edu.washington.NVisF.plotter.SSColoringStrategy;
import edu.washington.NVisF.plotter.SandColoringStrategy;
import edu.washington.NVisF.viewer.PlotEnvironment;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.vecmath.Point3d;

/** The program: plots a data file, makes, saves and plays a movie from a list file (.mov),
 *  or replays a saved movie (.smv) in the viewer window.
 */
public class NVisF {
    static final String USAGE = "usage: java -jar nvisf.jar <tipsy|ss|sand> <data file|list.mov> [object]"
                                + "  or  java -jar nvisf.jar <movie.smv>";

    /** Wrong arguments and failures print their message on stderr and exit with status 1.
     */
    public static void main(String[] args) {
        try {
            start(args);
        } catch(Exception e) {
            System.err.println(e.getMessage() != null ? e.getMessage() : e);
            System.exit(1);
        }
    }

    /** Opens the viewer on what the arguments name and returns it.
     *  @throws IllegalArgumentException with the usage line when the arguments are wrong
     */
    public static PlotEnvironment start(String[] args) throws Exception {
        if(args.length == 1 && args[0].endsWith(".smv"))
            return play(MovieMaker.readMovieFrames(args[0]));
        if(args.length < 2 || args.length > 3)
            throw new IllegalArgumentException(USAGE);

        // The format word picks the reader and the colouring of its points.
        BinaryDataFileReader reader;
        ColoringStrategy coloring;
        if(args[0].equals("tipsy")) {
            reader = new TipsyFileReader();
            coloring = new ColoringStrategy();
        } else if(args[0].equals("ss")) {
            reader = new SSFileReader();
            coloring = new SSColoringStrategy();
        } else if(args[0].equals("sand")) {
            reader = new SandPileReader();
            coloring = new SandColoringStrategy();
        } else
            throw new IllegalArgumentException(USAGE);
        PlotManager plotManager = new PlotManager(new PointCloudStrategy(new PositionStrategy(),
                coloring, new PointCloudAppearanceStrategy(2.0f, false)));
        String object = (args.length == 3) ? args[2] : null;

        if(args[1].endsWith(".mov")) {
            // The object given, else the first with data in the first listed file.
            if(object == null) {
                String[] files = MovieMaker.readLines(args[1], "//");
                if(files.length == 0)
                    throw new DataIOException("no data files listed in " + args[1]);
                reader.initConnection(files[0]);
                object = objectNames(reader, files[0])[0];
                reader.closeConnection();
            }
            PlotCommand command = new PlotCommand(reader, object, plotManager);
            return play(MovieMaker.writeMovieFrames(command, args[1], null));
        }

        reader.initConnection(args[1]);
        String[] objects = (object != null) ? new String[] { object } : objectNames(reader, args[1]);
        ObjectGroup[] groups = new ObjectGroup[objects.length];
        for(int i = 0; i < objects.length; i++)
            groups[i] = new PlotCommand(reader, objects[i], plotManager).buildObjectGroup();

        PlotEnvironment env = new PlotEnvironment();
        env.initUniverse();
        scaleToFit(env, groups[0]);
        for(int i = 0; i < groups.length; i++)
            env.addObjectGroup(groups[i], true);
        return env;
    }

    /** The names of the reader's objects whose count is not 0, in the reader's order.
     */
    private static String[] objectNames(BinaryDataFileReader reader, String fileName) throws Exception {
        List names = new ArrayList();
        String[] all = reader.getTypeInfo().getObjectNames();
        for(int i = 0; i < all.length; i++)
            if(reader.getCount(all[i]) != 0)
                names.add(all[i]);
        if(names.isEmpty())
            throw new DataIOException("no data in " + fileName);
        return (String[]) names.toArray(new String[0]);
    }

    /** Plays the frames that are not null, about ten a second, looping.
     */
    private static PlotEnvironment play(ObjectGroup[] frames) throws DataIOException {
        List shown = new ArrayList();
        for(int i = 0; frames != null && i < frames.length; i++)
            if(frames[i] != null)
                shown.add(frames[i]);
        if(shown.isEmpty())
            throw new DataIOException("no movie frames to play");

        PlotEnvironment env = new PlotEnvironment();
        env.initUniverse();
        // Scaled before makeMovie compiles the frames.
        scaleToFit(env, (ObjectGroup) shown.get(0));
        SwitchMovie movie = new SwitchMovie();
        movie.makeMovie((ObjectGroup[]) shown.toArray(new ObjectGroup[0]), new Alpha(-1, 100L * shown.size()));
        movie.registerMovie(env);
        movie.start();
        return env;
    }

    /** The viewer sits at z = 10: a group reaching 3 from the origin fills the window.
     */
    private static void scaleToFit(PlotEnvironment env, ObjectGroup group) {
        BoundingSphere sphere = new BoundingSphere(group.getBranchGroup().getBounds());
        Point3d center = new Point3d();
        sphere.getCenter(center);
        double radius = sphere.getRadius() + center.distance(new Point3d());
        if(radius > 0)
            env.setScaleFactor(3.0 / radius);
    }
}
