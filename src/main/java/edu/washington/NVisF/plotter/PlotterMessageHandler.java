package edu.washington.NVisF.plotter;

/** Temporary place holder for a class that should store the
 *  handling of all messages for the Plotter Package.
 *  Messages and exceptions are currently printed to stderr.
 *
 */
public class PlotterMessageHandler {
	
	private static PlotterMessageHandler myInstance = null;
	/**
	 * Stack traces are printed by default until setPrintStackTrace(false) is called.
	 */
	private static boolean trace = true;
		
	private PlotterMessageHandler() {
	}
	
	/**
	 * Lazily creates the one shared instance. Every method here is static, so the instance holds
	 * no state.
	 */
	public static PlotterMessageHandler Instance() {
		if (myInstance == null)
			myInstance = new PlotterMessageHandler();
		return myInstance;
	}
	
	public static void handleException(Exception e) {
		// A null exception prints nothing.
		if (e != null) {
			System.err.println(e.getMessage());			
			if (trace) e.printStackTrace();
		}
	}
	
	public static void handleMessage(String msg) {
		System.err.println(msg);
	}
	
	/**
	 * @param b true if the stack traces of exceptions should be printed to stderr
	 */
	public static void setPrintStackTrace(boolean b) {
		trace = b;
	}

}
