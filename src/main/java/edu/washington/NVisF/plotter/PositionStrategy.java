package edu.washington.NVisF.plotter;

public class PositionStrategy {

	private String fieldName;
	
	/** Default constructor for this class with a default field name.
	 * 
	 */
	public PositionStrategy() {
		super();
		setFieldName("position");
	}
	
	/** Constructor that provides a fieldName argument to the method for this
	 * PositionStrategy instance.
	 * 
	 * @param fieldName 
	 */
	public PositionStrategy(String fieldName) {
		super();
		setFieldName(fieldName);
	}
	
	float[][] getPositions(PlotCommand plotCommand) {
		// A null fieldName falls back to "position", the same name the default constructor uses.
		return plotCommand.getVector(fieldName == null ? "position" : fieldName);
	}

	/**
	 * @return a copy of the fieldName, or null if it was never set
	 */
	public String getFieldName() {
		return (fieldName == null) ? null : new String(fieldName);
	}

	/**
	 * @param fieldName the fieldName to set; null is ignored
	 * @return the previous fieldName, or null if the argument was null
	 */
	public String setFieldName(String fieldName) {
		// A null argument is ignored and the old name kept. The return value cannot tell this
		// apart from a previous name of null.
		if (fieldName == null)
			return null;
		String oldValue = this.fieldName;
		this.fieldName = fieldName;
		return oldValue;
	}

}
