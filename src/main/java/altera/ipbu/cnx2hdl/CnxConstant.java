package altera.ipbu.cnx2hdl;

import java.math.BigInteger;
import java.util.Vector;

/**
 * This is the class responsible for constant block output.
 *
 */


public class CnxConstant extends CnxBase {

	// *************************************************************************
	// *************************************************************************

	private Vector vConstant = new Vector();

	/**
	 * Compared with equals, so only the exact upper-case type name set in addElement(Vector)
	 * selects the string branches below.
	 */
	private final String _STRING = new String("STRING");

	// *************************************************************************
	// *************************************************************************
	/**
	 * <p>
	 * The Constructor gets called when this object is instantiated. 
	 * </p>
	 */
	public CnxConstant() {

		_MIN_REQ_FIELDS = 3;  // minimum number of required fields for CONST parsing to succeed

		// Every list entry must be paired with incrementSize, because getSize, not the vector's
		// own size, bounds every loop in this class.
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
		// Elements 0 to 2 are read as name, type and value, so a vector with fewer than three
		// elements throws here.
		szConstType = (String) v.elementAt(1);
		szConstValue = (String) v.elementAt(2);

		// Only the exact text NUMERIC becomes NATURAL. Any other type, including lower case, is
		// stored as STRING.
		if (szConstType.equals("NUMERIC"))
			szConstType = "NATURAL";
		else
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

		// Names match ignoring case, so ABC and abc count as one constant and the first one added
		// is kept.
		int i = 0;
		// check if same constant already exists
		for (i = 0; i < this.getSize(); i++) {
			cnxConstNode = (CnxStructConst) vConstant
					.elementAt(i);

			if (cnxConstNode.getConstName().equalsIgnoreCase(
					((CnxStructConst) cnxStructConst).getConstName())) {
				// Constant already added, don't add it again...
				break;
			}

		}

		// The loop only reaches getSize when no name matched. On an empty list i is 0 and getSize
		// minus one is -1, so the object is added. The argument must be a CnxStructConst or the
		// cast above throws.
		if (i > this.getSize() - 1) {
			vConstant.addElement(cnxStructConst);
			incrementSize();
		}

	}	

	// *************************************************************************
	// *************************************************************************
	/**
	 * This method is responsible for actually generating the VHDL code for the
	 * constant block of the module.
	 */
	public String getDeclarationOutput(String outputType) {

		// Only VHDL gets a declaration. Any other output type, or an empty list, yields an empty
		// string.
		if (getSize() > 0 && outputType.equalsIgnoreCase(_VHDL))
			return getVHDLDeclaration();

		return new String("");

	}

	// *************************************************************************
	// *************************************************************************
	public String getDefinationOutput(String outputType) {

		if (getSize() > 0) {

			if (outputType.equalsIgnoreCase(_VHDL))
				return getVHDLDefination();

			if (outputType.equalsIgnoreCase(_AHDL))
				return getAHDLDefination();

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

			// A STRING constant holding a sized value such as :H:8:ff: gets its type and a
			// default. Every other constant is declared with its type only and no default.
			if (((CnxStructConst) vConstant.elementAt(i))
					.getConstType().equals(_STRING)
					&& isSTDVector(((CnxStructConst) vConstant
							.elementAt(i)).getConstValue())) {

				szVHDLBlock += getSTDType(((CnxStructConst) vConstant
						.elementAt(i)).getConstValue())
						+ " := "
						+ getSTDVectorValue(((CnxStructConst) vConstant
								.elementAt(i)).getConstValue(), _VHDL);

			} else {
				szVHDLBlock += ((CnxStructConst) vConstant
						.elementAt(i)).getConstType();

			}

			// No separator after the last generic, as a VHDL generic list must not end in a
			// semicolon.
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
	protected String getAHDLDefination() {

		// The leading space lets the result follow a name directly, as in the example below.
		String szAHDLBlock = new String();

		// This exists to support the CONSTANT block for use with AHDL. MegaWizards
		// should include something like:
		// WIDTH WITH (CONST = 1);
		// The result of using the CONSTANT block needs to be
		// WIDTH WITH (CONST = 1, CONSTA = 2);

		szAHDLBlock = " WITH (";

		for (int i = 0; i < this.getSize(); i++) {

			szAHDLBlock += ((CnxStructConst) vConstant
					.elementAt(i)).getConstName()
					+ " = ";

			if (((CnxStructConst) vConstant.elementAt(i))
					.getConstType().equals(_STRING)
					&& isSTDVector(((CnxStructConst) vConstant
							.elementAt(i)).getConstValue())) {

				szAHDLBlock += getSTDVectorValue(((CnxStructConst) vConstant
						.elementAt(i)).getConstValue(), _AHDL);
						

			} else if (((CnxStructConst) vConstant
					.elementAt(i)).getConstType().equals(_STRING)) {
				
				// Plain string constants are quoted, while numeric ones are written as given.
				szAHDLBlock += "\"" + ((CnxStructConst) vConstant
					.elementAt(i)).getConstValue() + "\"";

			} else {
				
				szAHDLBlock += ((CnxStructConst) vConstant
						.elementAt(i)).getConstValue();
				
			}

			if (i < this.getSize() - 1) {
				szAHDLBlock += ", ";
			}
		}

		szAHDLBlock += ")";

		return szAHDLBlock;

	}

	// *************************************************************************
	// *************************************************************************
	protected String getVHDLDefination() {

		String szVHDLBlock = new String();

		// Only the name => value association lines are built here, each but the last ending in a
		// comma.
		for (int i = 0; i < this.getSize(); i++) {
			szVHDLBlock += "\t\t";
			szVHDLBlock += ((CnxStructConst) vConstant
					.elementAt(i)).getConstName()
					+ " => ";

			if (((CnxStructConst) vConstant.elementAt(i))
					.getConstType().equals(_STRING)) {

				if (isSTDVector(((CnxStructConst) vConstant
						.elementAt(i)).getConstValue())) {

					szVHDLBlock += getSTDVectorValue(((CnxStructConst) vConstant
							.elementAt(i)).getConstValue(), _VHDL);

				} else {

					szVHDLBlock += "\""
							+ ((CnxStructConst) vConstant
									.elementAt(i)).getConstValue() + "\"";
				}
			} else {
				szVHDLBlock += ((CnxStructConst) vConstant
						.elementAt(i)).getConstValue();

			}

			if (i < this.getSize() - 1) {
				szVHDLBlock += ",";
			}

			szVHDLBlock += JStaticMethods.NL;
		}

		return szVHDLBlock;

	}

	// *************************************************************************
	// For "Std size according to value specification" feature.
	// format is :<radix>:<width>:<value>: with an optional I or N type field,
	// where radix is H (hex), D (decimal), O (octal) or B (binary)
	// *************************************************************************
	public static String getSTDVectorValue(String strOrgValue, String outputType) {

		Vector v = JStaticMethods.splitOnChar(strOrgValue, ':');

		System.out.println("orgval - " + strOrgValue + ", outputType - " + outputType);

		String strRetVal = new String("");

		if (v.size() > 2) {

			if (((String) v.elementAt(0)).equals("H")) {

				BigInteger constantVal = new BigInteger(
						(String) v.elementAt(2), 16);

				String strActVal = constantVal.toString(16);

				// This is the number of hex digits for the width, rounded down: width 12 gives 3
				// and width 10 gives 2. Padding only adds leading zeros, so a value longer than
				// the width is kept whole.
				int expWidth = Integer.parseInt((String) v
						.elementAt(1)) / 4;

				int i = 0;

				if (strActVal.length() < expWidth) {
					int actWidth = strActVal.length();
					for (i = 0; i < expWidth - actWidth; i += 1) {
						strActVal = "0" + strActVal;
					}
				}

				if (outputType.equals(_VHDL)) {

					if (! getSTDType(strOrgValue).equals("STD_LOGIC_VECTOR")) {
						strRetVal = "16#" + strActVal + "#";
					} else {
						strRetVal = "X" + "\"" + strActVal + "\"";
					}

				} else if (outputType.equals(_VERILOG)) {
					strRetVal = ((String) v.elementAt(1)) + "'h"
							+ strActVal;
				} else {
					strRetVal = "H" + "\"" + strActVal + "\"";
				}

			} else if (((String) v.elementAt(0)).equals("D") || ((String) v.elementAt(0)).equals("O")) {

				BigInteger constantVal = new BigInteger(
						(String) v.elementAt(2), ((String) v.elementAt(0)).equals("O") ? 8 : 10);

				// Decimal and octal input is written out in hex, so :D:12:255: gives X"0ff". Output types
				// other than VHDL and Verilog also get the X form here.
				String strActVal = constantVal.toString(16);

				int i = 0;
				int expWidth = Integer.parseInt((String) v
						.elementAt(1)) / 4;
				if (strActVal.length() < expWidth) {
					int actWidth = strActVal.length();
					for (i = 0; i < expWidth - actWidth; i += 1) {
						strActVal = "0" + strActVal;
					}
				}

				if (outputType.equals(_VERILOG)) {
					strRetVal = ((String) v.elementAt(1)) + "'h"
							+ strActVal;
				} else if (outputType.equals(_VHDL) && ! getSTDType(strOrgValue).equals("STD_LOGIC_VECTOR")) {
					strRetVal = "16#" + strActVal + "#";
				} else {
					strRetVal = "X" + "\"" + strActVal + "\"";
				}

			} else if (((String) v.elementAt(0)).equals("B")) {

				BigInteger constantVal = new BigInteger(
						(String) v.elementAt(2), 2);

				String strActVal = constantVal.toString(2);

				int i = 0;
				// The binary width counts digits directly, so :B:6:101: pads to 000101 and gives
				// B"000101" in VHDL.
				int expWidth = Integer.parseInt((String) v
						.elementAt(1));
				if (strActVal.length() < expWidth) {
					int actWidth = strActVal.length();
					for (i = 0; i < expWidth - actWidth; i += 1) {
						strActVal = "0" + strActVal;
					}
				}

				if (outputType.equals(_VERILOG)) {
					strRetVal = ((String) v.elementAt(1)) + "'b"
							+ strActVal;
				} else if (outputType.equals(_VHDL) && ! getSTDType(strOrgValue).equals("STD_LOGIC_VECTOR")) {
					strRetVal = "2#" + strActVal + "#";
				} else {
					strRetVal = "B" + "\"" + strActVal + "\"";
				}

			}
		}

		return strRetVal;
	}

	// *************************************************************************
	public static boolean isSTDVector(String strValue) {

		// :H: hex, :D: decimal, :B: binary, :O: octal

		if (strValue.startsWith(":H:")) {
			return true;
		} else if (strValue.startsWith(":D:")){
			return true;
		} else if (strValue.startsWith(":O:")){
			return true;
		} else if (strValue.startsWith(":B:")){
			return true;
		} else {
			return false;
		}

	}

	// *************************************************************************
	public static String getSTDType(String strValue) {

		String szType = "STD_LOGIC_VECTOR";

		Vector v = JStaticMethods.splitOnChar(strValue, ':');

		if (v.size() > 3) {
			szType = "I".equals(v.elementAt(3)) ? "INTEGER" : "N".equals(v.elementAt(3)) ? "NATURAL" : szType;
		}
		
		return szType;
	}

	// *************************************************************************	
	
	/**
	 * allows elements to be retrived via indexing
	 */
	public Object getElementAt(int index) {
		// Out-of-range indexes return null rather than throwing.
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

	// *************************************************************************
}
