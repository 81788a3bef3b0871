package edu.washington.NVisF.plotter;

import edu.washington.NVisF.dataIO.DataReader;
import edu.washington.NVisF.dataIO.ObjectInfo;

/**
 * This class represents a relationship between a DataReader object
 * (containing data), and a PlotStrategy object (specifying how
 * that data is turned in to a 3D geometry).
 * This class should represent the plot request throughout its
 * entire lifetime:
 * 	-from the initial plot request
 * 	-through construction of the geometry structure
 * 	-to real-time changes to the plot appearance
 *
 * A PlotCommand consists of a DataReader and a PlotStrategy
 * object pair.  It knows how to access data from the DataReader
 * and how to apply visualization strategies to that data.
 *
 *
 */

public class PlotCommand {

	/**
	 * dataReader and predicate are null only after the no-arg constructor. Their setters reject
	 * null.
	 */
	private DataReader dataReader = null;
	private String predicate = null;
	private PlotStrategy plotStrategy = null;
	private ObjectGroup objectGroup = null;

	/**
	 * Create empty PlotCommand.
	 * Throws exception as required when a method is called on an
	 * empty PlotCommand.
	 * @pre none
	 * @post none
	 */

	public PlotCommand() {
	}
	/**
	 * Create a PlotCommand with specified values for the DataReader
	 * and predicate.
	 * Defers the choice of PlotStrategy until construction of
	 * ObjectGroup.
	 * @pre predicate is not null
	 * @post none
	 */
	public PlotCommand(DataReader dataReader, String predicate) {

		setDataReader(dataReader);
		setPredicate(predicate);
	}
	/**
	 * Create a PlotCommand with specified values for the
	 * DataReader, predicate, and PlotStrategy.
	 * @pre plotStrategy is not null
	 * @post none
	 */
	public PlotCommand(DataReader dataReader, String predicate,
		PlotStrategy plotStrategy) {

		setDataReader(dataReader);
		setPredicate(predicate);
		setPlotStrategy(plotStrategy);
	}
	/**
	 * Create a PlotCommand with default or literal PlotStrategy
	 * taken from PlotManager.
	 * @pre plotManager is not null
	 * @post none
	 */
	public PlotCommand(DataReader dataReader, String predicate,
		PlotManager plotManager) {

		setDataReader(dataReader);
		setPredicate(predicate);
		// The predicate must be set before this call, because the strategy is looked up from it.
		setPlotStrategy(plotManager);
	}
	/**
	 * Get DataReader for this plot request.
	 * @pre none
	 * @post returns the dataReader instance variable
	 */
	public DataReader getDataReader() {

		return dataReader;
	}
	/**
	 * Set DataReader for this plot request.
	 * @pre dataReader is not null
	 * @post set the dataReader instance variable
	 */
	public void setDataReader(DataReader dataReader) {
		if(dataReader != null)
			this.dataReader = dataReader;
		else
			throw new NullPointerException(
				"PlotCommand cannot take a null DataReader.");
	}
	/**
	 * Get predicate for this PlotCommand.
	 * Analagous to a SQL "where" clause.
	 * A PlotCommand should only use one type of object.
	 * However, once a type of object has been established as the
	 * object of interest, for this PlotCommand, the where clause
	 * can be used to restrict the use of data from that object.
	 * Note that the predicate contains not only the name of an
	 * object, but also restrictions on its data.
	 * E.g., "halo where mass > 1.0 in 60 < radius < 80".
	 * So a sensible interpretation of parseObjectFromPredicate
	 * would be that it extracts the object reference "halo"
	 * from the predicate.
	 * @pre none
	 * @post returns the predicate instance variable
	 */
	public String getPredicate() {
		return predicate;
	}
	/**
	 * Set predicate for this PlotCommand.
	 * See getPredicate for a description.
	 * @pre predicate is not null
	 * @post sets the predicate instance variable
	 */
	public void setPredicate(String predicate) {
		if(predicate != null)
			this.predicate = predicate;
		else
			throw new NullPointerException(
			"PlotCommand cannot take a null predicate.");

	}
	/**
	 * Get plot strategy for this plot request.  A plot strategy
	 * governs how 3D geometry is constructed.
	 * @pre none
	 * @post returns the plotStrategy instance variable
	 */
	public PlotStrategy getPlotStrategy() {
		return plotStrategy;
	}
	/**
	 * Set plot strategy for this plot request.  A plot strategy
	 * governs how 3D geometry is constructed.
	 * @pre plotStrategy is not null
	 * @post returns the plotStrategy instance variable
	 */
	public void setPlotStrategy(PlotStrategy plotStrategy) {
		if(plotStrategy != null)
			this.plotStrategy = plotStrategy;
		else
			throw new NullPointerException(
			"PlotCommand cannot take a null plotStrategy.");
	}
	/**
	 * Set the PlotStrategy, using defaults that are resolved using
	 * PlotManager.
	 * @pre predicate is not null
	 * @post sets the plotStrategy instance variable
	 */
	public void setPlotStrategy(PlotManager plotManager) {


		// A null strategy returned by plotManager is rejected by setPlotStrategy(PlotStrategy)
		// with NullPointerException.
		if(predicate == null)
			throw new NullPointerException(
			"no predicate has been set.");

		setPlotStrategy(plotManager.getPlotStrategy(
			parseObjectFromPredicate(predicate)));
	}
	/**
	 * Parse out the object string from the predicate.
	 * See getPredicate for description.
	 * @pre none
	 * @post returns the predicate instance variable
	 */
	public String parseObjectFromPredicate(String predicate) {
		// This returns the whole predicate unchanged. The object name used for lookups is
		// therefore the full predicate string, including any where clause.
		return predicate;
	}
	/**
	 * Build the ObjectGroup structure.
	 * Delegates to the PlotStrategy object to obtain the
	 * javax.media.j3d.Shape3D array.
	 * Instantiates a new ObjectGroup (which in turn wraps the
	 * Shape3D array in the appropriate BranchGroup structure).
	 * Retains the ObjectGroup object and returns it to caller.
	 * @see PlotStrategy
	 * @pre dataReader != null
	 * @post return a non-null ObjectGroup object
	 */
	public ObjectGroup buildObjectGroup() {
		// These checks matter after the no-arg constructor, which leaves all three fields null.
		if(dataReader == null)
			throw new NullPointerException( "PlotCommand: attempted to " +
			"create object group using null DataReader.");
		if(predicate == null)
			throw new NullPointerException( "PlotCommand: attempted to " +
			"create object group using null predicate.");
		if(plotStrategy == null)
			throw new NullPointerException( "PlotCommand: attempted to " +
			"create object group using null plotStrategy.");


		// This replaces any earlier group. getObjectGroup returns null until this has run once.
		objectGroup = new ObjectGroup(plotStrategy.getShape3Ds(this));
		return getObjectGroup();
	}
	/**
	 * Get the ObjectGroup.
	 * @pre none
	 * @post returns this.objectGroup, if null then buildObjectGroup not called
	 */
	public ObjectGroup getObjectGroup() {
		return objectGroup;
	}
//_______________________________________________________________

	// these methods are package protected for execution by PlotStrategy

	/**
	 * Get the information about the object from the PlotReader's
	 * dataReader object.
	 * Does an exception-safe call to dataReader.  Parses the object
	 * from predicate and delegates to dataReader
	 * to obtain TypeInfo and return ObjectInfo object.
	 * @pre none
	 * @post returns ObjectInfo object, null on error
	 */

	ObjectInfo getObjectInfo() {
		// Any exception, including a null reader, becomes null. Callers cannot tell an error from
		// an unknown object.
		try{
			String objectName = parseObjectFromPredicate(predicate);
			return	dataReader.getTypeInfo().getObjectInfo(objectName);
		}catch(Exception e) {
			return null;
		}
	}
	/**
	 * Get count of how many elements of the object
	 * (as reified by dataReader) are matched by this predicate.
	 * Does an exception-safe call to dataReader.
	 * @pre none
	 * @post returns non-negative integer count of matched elements
	 */

	public int getCount() {
		// Errors are reported as 0. ColoringStrategy.getColors treats 0 as nothing to color and
		// returns null.
		try{
			return  dataReader.getCount(predicate);
		}catch(Exception e) {
			return 0;
		}
	}

	//____________________________________________________________
	void loadData(String[] token) {
		try {
			// Exceptions are discarded, so callers get no signal that loading failed.
			dataReader.loadData (predicate, token);
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Get scalar data array for given data field.
	 *
	 * Does an exception-safe call to dataReader method getScalar
	 * for scalar data.
	 * @pre fieldName is not null
	 * @post returns array with length equal to number of matched elements, null on error
	 */

	public float[] getScalar(String fieldName) {
		try{
			// Returns null on any exception, including a null reader or an unknown field.
			return	 dataReader.getScalar(predicate, fieldName);
		}catch(Exception e) {
			return null;
		}
	}

	/**
	 * Returns null on any exception, the same as getScalar.
	 */
	public float[][] getVector(String fieldName) {
		try{
			return	  dataReader.getVector(predicate, fieldName);
		}catch(Exception e) {
			return null;
		}
	}

}
