package altera.ipbu.cnx2hdl;

import java.util.Vector;

/**
 * This is the class responsible for constant block output.
 *
 */


public class CnxConstantDecl extends CnxBase {

	// *************************************************************************
	// *************************************************************************

	private Vector vConstant = new Vector();

	private final String _STRING = new String("STRING");

	// *************************************************************************
	// *************************************************************************
	/**
	 * <p>
	 * The Constructor gets called when this object is instantiated. 
	 * </p>
	 */
	public CnxConstantDecl() {

		_MIN_REQ_FIELDS = 3;  // minimum number of required fields for CONST parsing to succeed

		// As in CnxConstant, every add must be paired with incrementSize, because getSize bounds
		// the output loops.
		this.addVector(vConstant);
	}

	// *************************************************************************
	/**
	 * We receieve a stringy of information, split it apart and then pass it off
	 * to the CnxConst object for storage.
	 */
	public void addElement(Vector v) {
		String szConstName, szConstType, szConstValue;

		// If we are here it means that there was a const specified in the
		// config file and it should be honored.

		szConstName = (String) v.elementAt(0);
		szConstType = (String) v.elementAt(1);
		// Elements 0 to 2 must exist. The given type is read but replaced below, so every value is
		// quoted in all outputs.
		szConstValue = (String) v.elementAt(2);

		// declared constants are always emitted as strings
		szConstType = "STRING";

		vConstant.addElement(new CnxStructConst(szConstName, szConstType,
				szConstValue));
		incrementSize();
	}
	
	/**
	 * Adds a constant object unless a constant with the same name
	 * already exists.
	 */
	public void addElement(Object cnxStructConst) {

		
		CnxStructConst cnxConstNode;

		int i = 0;
		// check if same constant already exists
		for (i = 0; i < this.getSize(); i++) {
			cnxConstNode = (CnxStructConst) vConstant
					.elementAt(i);

			// Names match ignoring case, so a later duplicate is dropped and the first one is
			// kept.
			if (cnxConstNode.getConstName().equalsIgnoreCase(
					((CnxStructConst) cnxStructConst).getConstName())) {
				// Constant already added, don't add it again...
				break;
			}

		}

		// True only when the loop found no match, including an empty list, where i is 0.
		if (i > this.getSize() - 1) {
			vConstant.addElement(cnxStructConst);
			incrementSize();
		}

	}	





	// *************************************************************************
	// *************************************************************************
	/**
	 * This method is responsible for generating the Verilog, AHDL or VHDL
	 * declaration of the constant block of the module.
	 */
	public String getDeclarationOutput(String outputType) {

		// Any type other than Verilog or AHDL, including unknown ones, falls through to VHDL.
		if (getSize() > 0) {
			if (outputType.equalsIgnoreCase(_VERILOG))
				return getVerilogDeclaration();
			else if (outputType.equalsIgnoreCase(_AHDL))
				return getAHDLDeclaration();
			else
				return getVHDLDeclaration();

		}

		return new String("");

	}

	// *************************************************************************
	// *************************************************************************
	protected String getVHDLDeclaration() {

		String szVHDLBlock = new String();

		szVHDLBlock = "\tGENERIC (" + JStaticMethods.NL;

		for (int i = 0; i < this.getSize(); i++) {
			szVHDLBlock += "\t\t";
			szVHDLBlock += ((CnxStructConst) vConstant
					.elementAt(i)).getConstName()
					+ "\t: ";
			// Sized values such as :H:8:ff: are not expanded here. The raw text is written inside
			// quotes.
			szVHDLBlock += "STRING := \""
					+ ((CnxStructConst) vConstant.elementAt(i))
							.getConstValue() + "\"";

			if (i < this.getSize() - 1) {
				szVHDLBlock += ";";
			}

			szVHDLBlock += JStaticMethods.NL;
		}

		szVHDLBlock += "\t);" + JStaticMethods.NL;

		return szVHDLBlock;

	}

	// *************************************************************************
	// *************************************************************************
	protected String getAHDLDeclaration() {

		String szAHDLBlock = new String();

		szAHDLBlock = "PARAMETERS" + JStaticMethods.NL;
		szAHDLBlock += "(" + JStaticMethods.NL;

		for (int i = 0; i < this.getSize(); i++) {
			szAHDLBlock += "\t";
			szAHDLBlock += ((CnxStructConst) vConstant
					.elementAt(i)).getConstName();
			szAHDLBlock += " = \""
					+ ((CnxStructConst) vConstant.elementAt(i))
							.getConstValue() + "\"";
			// A comma follows every entry but the last, then the list is closed.
			if (i < this.getSize() - 1) {
				szAHDLBlock += ",";
			}

			szAHDLBlock += JStaticMethods.NL;
		}

		szAHDLBlock += "\t);" + JStaticMethods.NL;

		return szAHDLBlock;

	}

	// *************************************************************************
	// ************************************************************************* 
	protected String getVerilogDeclaration() {

		String szVlogBlock = new String();

		for (int i = 0; i < this.getSize(); i++) {
			szVlogBlock += "\tparameter ";
			szVlogBlock += ((CnxStructConst) vConstant
					.elementAt(i)).getConstName();
			// Each Verilog parameter ends with its own semicolon, so no last-entry check is
			// needed.
			szVlogBlock += " = \""
					+ ((CnxStructConst) vConstant.elementAt(i))
							.getConstValue() + "\";";

			szVlogBlock += JStaticMethods.NL;
		}

		return szVlogBlock;

	}
	
	// *************************************************************************	
	/**
	 * allows elements to be retrived via indexing
	 */
	public Object getElementAt(int index) {
		if (index < 0 || index >= this.getSize())
			return null;
		return vConstant.elementAt(index);
	}

	// *************************************************************************
	/**
	 * <p>
	 * Called when an this object is ready to be garbage collected.
	 * 
	 * @exception Throwable
	 *                <p>
	 */
	public void finalize() throws Throwable {
		super.finalize();
	}


    /**
     * Declared constants produce no definition output for any type.
     */
    public String getDefinationOutput(String outputType) {
		return "";
    }
}
