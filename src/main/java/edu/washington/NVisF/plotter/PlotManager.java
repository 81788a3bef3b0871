package edu.washington.NVisF.plotter;

import java.util.HashMap;
import java.util.Map;

/** This class builds and stores HashMaps of PlotStrategies, where each PlotStrategy is assigned a unique String key.
 *  Every PlotManager initializes a HashMap "plotMap" that maps one default PlotStrategy to the key DEFAULT_PLOT_STRATEGY.
 *  Lookups for keys that have no PlotStrategy fall back to this default PlotStrategy.
 *
 */
public class PlotManager {

	public static final String DEFAULT_PLOT_STRATEGY = "default";
	
	/**
	 * Keys are Strings and values PlotStrategies. The DEFAULT_PLOT_STRATEGY entry is what
	 * unmatched lookups return.
	 */
	private Map plotMap = new HashMap();
	
	/** Creates a PlotManager whose default PlotStrategy is a PointCloudStrategy.
	 */
	public PlotManager() {
		super();
		plotMap.put(DEFAULT_PLOT_STRATEGY, new PointCloudStrategy());
	}
	
	/**
	 * @param defaultStrategy is the default PlotStrategy for this PlotManager
	 */
	public PlotManager(PlotStrategy defaultStrategy) {
		super();
		// A null defaultStrategy is stored as given, so unmatched lookups then return null.
		this.plotMap.put(DEFAULT_PLOT_STRATEGY, defaultStrategy);
	}
	
	public PlotStrategy getPlotStrategy(String hashkey) {
		PlotStrategy plotStrategy = (PlotStrategy)plotMap.get(hashkey);
		// A key mapped to null also falls back, so putting null under a key makes it use the
		// default.
		if (plotStrategy == null)
			return (PlotStrategy)plotMap.get(DEFAULT_PLOT_STRATEGY);
		return plotStrategy;
	}

	public PlotStrategy putPlotStrategy(String hashkey, PlotStrategy plotStrategy) {
		// Returns the strategy previously stored under hashkey, or null. Putting under
		// DEFAULT_PLOT_STRATEGY replaces the fallback.
		return (PlotStrategy)plotMap.put(hashkey, plotStrategy);
	}
	
}
