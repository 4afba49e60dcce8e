/*
 * Collects the ports a design uses into one ordered list and renders them as VHDL, Verilog or AHDL
 * port declarations, a Verilog body declaration block, an AHDL FUNCTION prototype and a symbol
 * drawing with pins and text. Ports arrive either as a raw field vector or as a ready
 * CnxStructPort. A new name is inserted after the last port of the same type, so ports stay
 * grouped by type. A repeated name is merged into the existing entry. Every insert or delete also
 * moves the size counter kept by CnxBase, and every renderer loops up to getSize(), so the vector
 * and that counter must stay equal.
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

public class CnxUsedPort extends CnxBase
{
    /**
     * Holds CnxStructPort entries in output order; the add methods keep them grouped by type, but
     * insertElementAt can place a port anywhere.
     */
    protected Vector vCnxPort = new Vector();
    protected final String _CNX_INPUT = new String("INPUT");
    protected final String _CNX_OUTPUT = new String("OUTPUT");
    protected final String _CNX_BIDIR = new String("BIDIR");
    /**
     * These public aliases hold the same strings as the protected constants and are the values
     * stored in each port's type; renderers compare ports against them ignoring case.
     */
    public final String _INPUT;
    public final String _OUTPUT;
    public final String _INOUT;

    public CnxUsedPort(final String outputType)
    {
        super();
        // Matches the seven fields, indexes 0 to 6, that addElement(Vector) reads.
        this._MIN_REQ_FIELDS = 7;
        this._INPUT = this._CNX_INPUT;
        this._OUTPUT = this._CNX_OUTPUT;
        this._INOUT = this._CNX_BIDIR;
        // Hands the port vector to the base class alongside the size counter that the add and
        // delete methods adjust.
        this.addVector(this.vCnxPort);
    }

    /**
     * Adds a ready-built port, or merges it into an existing port of the same name so that one
     * entry describes every use of that name.
     */
    public void addElement(final CnxStructPort cnxStructPort) {
        final int index = CnxStructPort.findPortMatch(this.vCnxPort, cnxStructPort.getPortName());
        if (index == -1) {
            // insert after the last port of the same type so ports stay grouped by type
            int i = 0;
            boolean bFound = false;
            // Example: with stored types INPUT, INPUT, OUTPUT and a new INPUT, bFound turns true
            // at 0 and 1, the OUTPUT at 2 breaks the loop, and the port goes in at 2 ahead of the
            // OUTPUT.
            while (i < this.getSize()) {
                if (((CnxStructPort)this.getElementAt(i)).getPortType().equalsIgnoreCase(cnxStructPort.getPortType())) {
                    bFound = true;
                }
                else if (bFound) {
                    break;
                }
                ++i;
            }
            // If no stored port has this type, i ends at getSize() and the port is appended at the
            // end.
            this.vCnxPort.insertElementAt(cnxStructPort, i);
            this.incrementSize();
            return;
        }
        // The type check here is case-sensitive, and any mismatch, such as INPUT against OUTPUT,
        // turns the stored port bidirectional; its name and default value are kept as they were.
        if (!((CnxStructPort)this.vCnxPort.elementAt(index)).getPortType().equals(cnxStructPort.getPortType())) {
            ((CnxStructPort)this.vCnxPort.elementAt(index)).setPortType(this._INOUT);
        }
        ((CnxStructPort)this.vCnxPort.elementAt(index)).setHSize(JStaticMethods.getMaxString(cnxStructPort.getHSize(), ((CnxStructPort)this.vCnxPort.elementAt(index)).getHSize()));
        ((CnxStructPort)this.vCnxPort.elementAt(index)).setLSize(JStaticMethods.getMinString(cnxStructPort.getLSize(), ((CnxStructPort)this.vCnxPort.elementAt(index)).getLSize()));
        ((CnxStructPort)this.vCnxPort.elementAt(index)).setLWidth(JStaticMethods.getMinString(cnxStructPort.getLWidth(), ((CnxStructPort)this.vCnxPort.elementAt(index)).getLWidth()));
        ((CnxStructPort)this.vCnxPort.elementAt(index)).setHWidth(JStaticMethods.getMaxString(cnxStructPort.getHWidth(), ((CnxStructPort)this.vCnxPort.elementAt(index)).getHWidth()));
    }

    /**
     * Reads a parsed record in the order name, high size, low size, high width, low width, type,
     * default value; it needs at least seven elements or elementAt throws.
     */
    public void addElement(final Vector fields) {
        String szPortName = (String)fields.elementAt(0);
        String szPortHSize = (String)fields.elementAt(1);
        String szPortLSize = (String)fields.elementAt(2);
        String szPortHWidth = (String)fields.elementAt(3);
        String szPortLWidth = (String)fields.elementAt(4);
        String szPortType = (String)fields.elementAt(5);
        String szPortDefVal = (String)fields.elementAt(6);
        // A type other than INPUT, OUTPUT or BIDIR becomes empty; the VHDL and Verilog renderers
        // then print no direction, and the symbol draws such a port as a bidir pin.
        if (szPortType.equalsIgnoreCase(this._CNX_INPUT)) {
            szPortType = this._INPUT;
        }
        else if (szPortType.equalsIgnoreCase(this._CNX_OUTPUT)) {
            szPortType = this._OUTPUT;
        }
        else if (szPortType.equalsIgnoreCase(this._CNX_BIDIR)) {
            szPortType = this._INOUT;
        }
        else {
            szPortType = "";
        }
        // Only the base class _VCC and _GND markers give a default value ("1" or "0"); any other
        // value means no default, so no initialiser is rendered.
        if (szPortDefVal.equals(this._VCC)) {
            szPortDefVal = "1";
        }
        else if (szPortDefVal.equals(this._GND)) {
            szPortDefVal = "0";
        }
        else {
            szPortDefVal = "";
        }
        // The stored high size and high width are the JStaticMethods.addStrings result of each
        // high field and its low field, not the raw field; the merge below compares these results
        // too.
        szPortHSize = JStaticMethods.addStrings(szPortHSize, szPortLSize);
        szPortHWidth = JStaticMethods.addStrings(szPortHWidth, szPortLWidth);
        // The lookup key is the lower-cased name, while a newly created port stores szPortName as
        // given.
        final int index = CnxStructPort.findPortMatch(this.vCnxPort, szPortName.toLowerCase());
        if (index == -1) {
            // insert after the last port of the same type so ports stay grouped by type
            int i = 0;
            boolean bFound = false;
            while (i < this.getSize()) {
                if (((CnxStructPort)this.getElementAt(i)).getPortType().equalsIgnoreCase(szPortType)) {
                    bFound = true;
                }
                else if (bFound) {
                    break;
                }
                ++i;
            }
            this.vCnxPort.insertElementAt(new CnxStructPort(szPortName, szPortHSize, szPortLSize, szPortHWidth, szPortLWidth, szPortType, szPortDefVal), i);
            this.incrementSize();
            return;
        }
        if (!((CnxStructPort)this.vCnxPort.elementAt(index)).getPortType().equals(szPortType)) {
            ((CnxStructPort)this.vCnxPort.elementAt(index)).setPortType(this._INOUT);
        }
        ((CnxStructPort)this.vCnxPort.elementAt(index)).setHSize(JStaticMethods.getMaxString(szPortHSize, ((CnxStructPort)this.vCnxPort.elementAt(index)).getHSize()));
        ((CnxStructPort)this.vCnxPort.elementAt(index)).setLSize(JStaticMethods.getMinString(szPortLSize, ((CnxStructPort)this.vCnxPort.elementAt(index)).getLSize()));
        ((CnxStructPort)this.vCnxPort.elementAt(index)).setLWidth(JStaticMethods.getMinString(szPortLWidth, ((CnxStructPort)this.vCnxPort.elementAt(index)).getLWidth()));
        ((CnxStructPort)this.vCnxPort.elementAt(index)).setHWidth(JStaticMethods.getMaxString(szPortHWidth, ((CnxStructPort)this.vCnxPort.elementAt(index)).getHWidth()));
    }

    /**
     * Places the port exactly at index, skipping the type grouping, and keeps the base size
     * counter in step.
     */
    public void insertElementAt(final CnxStructPort cnxPort, final int index) {
        this.vCnxPort.insertElementAt(cnxPort, index);
        this.incrementSize();
    }

    /**
     * Vector.removeElementAt throws for an index outside the list, and then the counter is not
     * decremented.
     */
    public void deleteElementAt(final int index) {
        this.vCnxPort.removeElementAt(index);
        this.decrementSize();
    }

    /**
     * Decrements the counter after Vector.removeElement.
     */
    public void deleteElement(final CnxStructPort cnxPort) {
        this.vCnxPort.removeElement(cnxPort);
        this.decrementSize();
    }

    /**
     * Builds a VHDL PORT ( ... ); clause with one port per line, each made by
     * getVHDLPortDeclaration.
     */
    protected String getVHDLDeclaration() {
        String szVHDLBlock = new String();
        szVHDLBlock = "\tPORT (" + JStaticMethods.NL;
        for (int i = 0; i < this.getSize(); ++i) {
            szVHDLBlock = szVHDLBlock + "\t\t";
            szVHDLBlock += this.getVHDLPortDeclaration((CnxStructPort)this.vCnxPort.elementAt(i));
            // VHDL forbids a separator after the last port in the list, so only ports before the
            // last one get a semicolon.
            if (i < this.getSize() - 1) {
                szVHDLBlock += ";";
            }
            szVHDLBlock += JStaticMethods.NL;
        }
        szVHDLBlock = szVHDLBlock + "\t);" + JStaticMethods.NL;
        return szVHDLBlock;
    }

    /**
     * Lists only port names, separated by a comma and newline, for a Verilog module header; there
     * is no newline after the last name, and directions and ranges come from getVerilogDefination
     * instead.
     */
    protected String getVerilogDeclaration() {
        String szVerilogBlock = new String("");
        for (int i = 0; i < this.getSize(); ++i) {
            szVerilogBlock += "\t";
            szVerilogBlock += ((CnxStructPort)this.vCnxPort.elementAt(i)).getPortName();
            if (i < this.getSize() - 1) {
                szVerilogBlock = szVerilogBlock + "," + JStaticMethods.NL;
            }
        }
        return szVerilogBlock;
    }

    /**
     * Any output type other than Verilog or AHDL falls back to VHDL; an empty port list gives an
     * empty string for every language.
     */
    public String getDeclarationOutput(final String outputType) {
        if (this.getSize() > 0) {
            if (outputType.equalsIgnoreCase(CnxBase._VERILOG)) {
                return this.getVerilogDeclaration();
            }
            if (outputType.equalsIgnoreCase(CnxBase._AHDL)) {
                return this.getAHDLDeclaration();
            }
            return this.getVHDLDeclaration();
        }
        else {
            return new String("");
        }
    }

    /**
     * Only Verilog declares port directions apart from the header, so every other language gets an
     * empty string here.
     */
    public String getDefinationOutput(final String outputType) {
        if (this.getSize() > 0 && outputType.equalsIgnoreCase(CnxBase._VERILOG)) {
            return this.getVerilogDefination();
        }
        return new String("");
    }

    /**
     * Emits one direction-and-range declaration per port, each ending in a semicolon, to pair with
     * the name-only header list.
     */
    public String getVerilogDefination() {
        String szVerilogBlock = new String("");
        for (int i = 0; i < this.getSize(); ++i) {
            szVerilogBlock += "\t";
            szVerilogBlock += this.getVerilogPortDeclaration((CnxStructPort)this.vCnxPort.elementAt(i));
            szVerilogBlock = szVerilogBlock + ";" + JStaticMethods.NL;
        }
        return szVerilogBlock;
    }

    /**
     * Each AHDL port line ends in a semicolon, including the last one.
     */
    public String getAHDLDeclaration() {
        String szAhdlBlock = new String("");
        for (int i = 0; i < this.getSize(); ++i) {
            szAhdlBlock += "\t";
            szAhdlBlock += this.getAHDLPortDeclaration((CnxStructPort)this.vCnxPort.elementAt(i));
            szAhdlBlock = szAhdlBlock + ";" + JStaticMethods.NL;
        }
        return szAhdlBlock;
    }

    /**
     * A high width of "0" gives a scalar STD_LOGIC. Otherwise a high size of "0" gives
     * STD_LOGIC_VECTOR with a width range, and any other size gives STD_LOGIC_VECTOR_2D with a
     * size range followed by a width range. Each upper bound is the high value passed through
     * substractStrings with "1", and each lower bound is printed as stored.
     */
    protected String getVHDLPortDeclaration(final CnxStructPort cnxPort) {
        boolean bus = false;
        String szData = new String("");
        szData = cnxPort.getPortName() + "\t: ";
        if (cnxPort.getHWidth().equals("0")) {
            szData += this.getVHDLPortType(cnxPort.getPortType());
            szData += " STD_LOGIC";
        }
        else {
            bus = true;
            if (cnxPort.getHSize().equals("0")) {
                szData += this.getVHDLPortType(cnxPort.getPortType());
                szData += " STD_LOGIC_VECTOR (";
            }
            else {
                szData += this.getVHDLPortType(cnxPort.getPortType());
                szData += " STD_LOGIC_VECTOR_2D (";
                szData += JStaticMethods.substractStrings(cnxPort.getHSize(), "1");
                szData = szData + " DOWNTO " + cnxPort.getLSize() + ") (";
            }
            szData += JStaticMethods.substractStrings(cnxPort.getHWidth(), "1");
            szData = szData + " DOWNTO " + cnxPort.getLWidth() + ")";
        }
        // A bus default fills every bit with (others => 'v'), while a scalar takes a single quoted
        // bit; no default means no initialiser.
        if (cnxPort.getDefValue().length() > 0) {
            if (bus) {
                szData = szData + "\t:= (others => '" + cnxPort.getDefValue() + "') ";
            }
            else {
                szData = szData + "\t:= '" + cnxPort.getDefValue() + "' ";
            }
        }
        return szData;
    }

    /**
     * Builds direction, tab, optional ranges, tab, name; a port with an empty type gets no
     * direction keyword, only the tab.
     */
    protected String getVerilogPortDeclaration(final CnxStructPort cnxPort) {
        String szData = new String("");
        if (cnxPort.getPortType().equalsIgnoreCase(this._INPUT)) {
            szData += "input";
        }
        else if (cnxPort.getPortType().equalsIgnoreCase(this._OUTPUT)) {
            szData += "output";
        }
        else if (cnxPort.getPortType().length() > 0) {
            szData += "inout";
        }
        szData += "\t";
        // Uses the same scalar, vector and two-dimensional cases as the VHDL form, writing ranges
        // as [high:low] with the size range first.
        if (!cnxPort.getHWidth().equals("0")) {
            if (!cnxPort.getHSize().equals("0")) {
                szData += "[";
                szData += JStaticMethods.substractStrings(cnxPort.getHSize(), "1");
                szData = szData + ":" + cnxPort.getLSize() + "]";
            }
            szData += "[";
            szData += JStaticMethods.substractStrings(cnxPort.getHWidth(), "1");
            szData = szData + ":" + cnxPort.getLWidth() + "]";
        }
        szData = szData + "\t" + cnxPort.getPortName();
        return szData;
    }

    /**
     * Any non-empty type that is neither input nor output, including a BIDIR from a merge, maps to
     * INOUT.
     */
    private String getVHDLPortType(final String type) {
        if (type.equalsIgnoreCase(this._INPUT)) {
            return "IN";
        }
        if (type.equalsIgnoreCase(this._OUTPUT)) {
            return "OUT";
        }
        if (type.length() > 0) {
            return "INOUT";
        }
        return "";
    }

    /**
     * Writes the name, then [high..low] ranges in the same cases as the VHDL form, then the stored
     * type word as it stands after the colon.
     */
    protected String getAHDLPortDeclaration(final CnxStructPort cnxPort) {
        String szData = new String("");
        szData += cnxPort.getPortName();
        if (!cnxPort.getHWidth().equals("0")) {
            if (!cnxPort.getHSize().equals("0")) {
                szData += "[";
                szData += JStaticMethods.substractStrings(cnxPort.getHSize(), "1");
                szData = szData + ".." + cnxPort.getLSize() + "]";
            }
            szData += "[";
            szData += JStaticMethods.substractStrings(cnxPort.getHWidth(), "1");
            szData = szData + ".." + cnxPort.getLWidth() + "]";
        }
        szData = szData + "\t\t: " + cnxPort.getPortType() + " ";
        // The check against "OUTPUT" is case-sensitive. A default of "1" prints VCC and any other
        // non-empty default prints GND.
        if (cnxPort.getDefValue().length() > 0 && !cnxPort.getPortType().equals("OUTPUT")) {
            szData = szData + "= " + (cnxPort.getDefValue().equals("1") ? "VCC" : "GND");
        }
        return szData;
    }

    /**
     * Lays out a symbol with inputs on the left edge and every other port on the right, 16 units
     * apart starting at y 32, with text sized at 5 units per character. Example: 3 inputs, 2
     * outputs and a longest name of 10 characters give maxLength 18 and 3 rows, so the outer rect
     * is 220 by 128, the inner rectangle ends at 188 by 96, and right-side pins sit at x 204.
     */
    public String getSymbolText(final String entityName, final String instantName) {
        int maxLength = 0;
        String szSymbolData = new String();
        int nOpPortCount = 0;
        int maxPortCount = 0;
        int ipRowBase = 32;
        int opRowBase = 32;
        int lineWidth = 1;
        String portName = new String("");
        for (int i = 0; i < this.getSize(); ++i) {
            if (((CnxStructPort)this.vCnxPort.elementAt(i)).getPortType().equalsIgnoreCase(this._INPUT)) {
                ++maxPortCount;
            }
            else {
                ++nOpPortCount;
            }
            // The padding of 8 covers the pin and gap; it is measured on the bare name, before any
            // bus range is appended below.
            if (maxLength < ((CnxStructPort)this.vCnxPort.elementAt(i)).getPortName().length() + 8) {
                maxLength = ((CnxStructPort)this.vCnxPort.elementAt(i)).getPortName().length() + 8;
            }
        }
        // The taller side sets the height, so maxPortCount ends up as the larger of the input and
        // non-input counts.
        if (maxPortCount < nOpPortCount) {
            maxPortCount = nOpPortCount;
        }
        final int inX = 16;
        final int inY = 16;
        final int topHeight = (maxPortCount + 5) * 16;
        final int topWidth = (2 * (maxLength + 1) + 6) * 5;
        final int inWidth = topWidth - 32;
        final int inHeight = topHeight - 32;
        final int opColBase = topWidth - 16;
        szSymbolData = szSymbolData + "\t(rect 16 16 " + String.valueOf(topWidth) + " " + String.valueOf(topHeight) + ")" + JStaticMethods.NL;
        // The entity name label is sized at 5 units per character, and the instance name sits at
        // inHeight, along the bottom of the inner rectangle.
        szSymbolData = szSymbolData + "\t(text \"" + entityName + "\" (rect 5 0 " + String.valueOf(entityName.length() * 5) + " 12)(font \"Arial\" ))" + JStaticMethods.NL;
        szSymbolData = szSymbolData + "\t(text \"" + instantName + "\" (rect 8 " + String.valueOf(inHeight) + " " + String.valueOf(8 + instantName.length() * 5) + " " + String.valueOf(inHeight + 12) + ")(font \"Arial\" ))" + JStaticMethods.NL;
        for (int i = 0; i < this.getSize(); ++i) {
            szSymbolData = szSymbolData + "\t(port" + JStaticMethods.NL;
            portName = ((CnxStructPort)this.vCnxPort.elementAt(i)).getPortName();
            lineWidth = 1;
            // Widths of "0" and "1" count as single wires; anything wider gets a [high..low]
            // suffix on its label and a thick pin line of width 3.
            if (!((CnxStructPort)this.vCnxPort.elementAt(i)).getHWidth().equals("0") && !((CnxStructPort)this.vCnxPort.elementAt(i)).getHWidth().equals("1")) {
                portName = portName + "[" + JStaticMethods.substractStrings(((CnxStructPort)this.vCnxPort.elementAt(i)).getHWidth(), "1") + ".." + ((CnxStructPort)this.vCnxPort.elementAt(i)).getLWidth() + "]";
                lineWidth = 3;
            }
            if (((CnxStructPort)this.vCnxPort.elementAt(i)).getPortType().equalsIgnoreCase(this._INPUT)) {
                szSymbolData = szSymbolData + "\t\t(pt 0 " + String.valueOf(ipRowBase) + ")" + JStaticMethods.NL;
                szSymbolData = szSymbolData + "\t\t(input)" + JStaticMethods.NL;
                szSymbolData += "\t\t(text \"";
                szSymbolData = szSymbolData + portName + "\" ";
                szSymbolData = szSymbolData + "(rect 0 0 " + String.valueOf(portName.length() * 5) + " " + String.valueOf(12) + ")(font \"Arial\" ))" + JStaticMethods.NL;
                szSymbolData += "\t\t(text \"";
                szSymbolData = szSymbolData + portName + "\" ";
                szSymbolData = szSymbolData + "(rect 21 " + String.valueOf(ipRowBase - 5) + " " + String.valueOf(portName.length() * 5 + 21) + " " + String.valueOf(ipRowBase + 7) + ")(font \"Arial\" ))" + JStaticMethods.NL;
                szSymbolData = szSymbolData + "\t\t(line (pt 0 " + String.valueOf(ipRowBase) + ")(pt 16 " + String.valueOf(ipRowBase) + ")(line_width " + String.valueOf(lineWidth) + "))" + JStaticMethods.NL;
                ipRowBase += 16;
            }
            else {
                // Every port that is not an input is drawn here; it is marked output only when its
                // type matches _OUTPUT and bidir otherwise, including an empty type.
                szSymbolData = szSymbolData + "\t\t(pt " + String.valueOf(opColBase) + " " + String.valueOf(opRowBase) + ")" + JStaticMethods.NL;
                if (((CnxStructPort)this.vCnxPort.elementAt(i)).getPortType().equalsIgnoreCase(this._OUTPUT)) {
                    szSymbolData = szSymbolData + "\t\t(output)" + JStaticMethods.NL;
                }
                else {
                    szSymbolData = szSymbolData + "\t\t(bidir)" + JStaticMethods.NL;
                }
                szSymbolData += "\t\t(text \"";
                szSymbolData = szSymbolData + portName + "\" ";
                szSymbolData = szSymbolData + "(rect 0 0 " + String.valueOf(portName.length() * 5) + " " + String.valueOf(12) + ")(font \"Arial\" ))" + JStaticMethods.NL;
                szSymbolData += "\t\t(text \"";
                szSymbolData = szSymbolData + portName + "\" ";
                // The label is right-aligned so it ends 21 units left of the pin column; for a
                // 4-character name at opColBase 204, it spans x 163 to 183.
                szSymbolData = szSymbolData + "(rect " + String.valueOf(opColBase - 16 - 5 - portName.length() * 5) + " " + String.valueOf(opRowBase - 5) + " " + String.valueOf(opColBase - 16 - 5) + " " + String.valueOf(opRowBase + 7) + ")(font \"Arial\" ))" + JStaticMethods.NL;
                szSymbolData = szSymbolData + "\t\t(line (pt " + String.valueOf(opColBase) + " " + String.valueOf(opRowBase) + ")(pt " + String.valueOf(opColBase - 16) + " " + String.valueOf(opRowBase) + ")(line_width " + String.valueOf(lineWidth) + "))" + JStaticMethods.NL;
                opRowBase += 16;
            }
            szSymbolData = szSymbolData + "\t)" + JStaticMethods.NL;
        }
        szSymbolData = szSymbolData + "\t(drawing" + JStaticMethods.NL;
        szSymbolData = szSymbolData + "\t\t(rectangle (rect " + String.valueOf(inX) + " " + String.valueOf(inY) + " " + String.valueOf(inWidth) + " " + String.valueOf(inHeight) + ")(line_width 1))" + JStaticMethods.NL;
        szSymbolData = szSymbolData + "\t)" + JStaticMethods.NL;
        return szSymbolData;
    }

    /**
     * Produces an AHDL FUNCTION prototype: inputs, with their ranges, go in the parenthesised list
     * and every other port goes in the RETURNS list, each list comma-separated.
     */
    public String getAhdlIncludeOutput(final String entityName) {
        String szInclude = new String("");
        boolean bFirstInput = true;
        boolean bFirstOutput = true;
        String szInputString = new String("");
        String szOutputString = new String("");
        String szData = new String("");
        if (this.getSize() > 0) {
            szInclude = szInclude + "FUNCTION " + entityName + JStaticMethods.NL + "(" + JStaticMethods.NL;
            for (int i = 0; i < this.getSize(); ++i) {
                final CnxStructPort cnxPort = (CnxStructPort)this.vCnxPort.elementAt(i);
                // szData holds only this port's range suffix, appended after the name in whichever
                // list the port joins.
                if (!cnxPort.getHWidth().equals("0")) {
                    if (!cnxPort.getHSize().equals("0")) {
                        szData += "[";
                        szData += JStaticMethods.substractStrings(cnxPort.getHSize(), "1");
                        szData = szData + ".." + cnxPort.getLSize() + "]";
                    }
                    szData += "[";
                    szData += JStaticMethods.substractStrings(cnxPort.getHWidth(), "1");
                    szData = szData + ".." + cnxPort.getLWidth() + "]";
                }
                if (cnxPort.getPortType().equalsIgnoreCase(this._INPUT)) {
                    // The first-entry flags make sure the comma and newline go only between
                    // entries, never before the first entry of either list.
                    if (bFirstInput) {
                        szInputString = szInputString + "\t" + cnxPort.getPortName();
                    }
                    else {
                        szInputString = szInputString + "," + JStaticMethods.NL + "\t" + cnxPort.getPortName();
                    }
                    szInputString += szData;
                    bFirstInput = false;
                }
                else {
                    if (bFirstOutput) {
                        szOutputString = szOutputString + "\t" + cnxPort.getPortName();
                    }
                    else {
                        szOutputString = szOutputString + "," + JStaticMethods.NL + "\t" + cnxPort.getPortName();
                    }
                    szOutputString += szData;
                    bFirstOutput = false;
                }
                // Clears the range so the next port does not inherit it.
                szData = "";
            }
            // With ports but no inputs the parentheses enclose only a blank line, and with no
            // outputs RETURNS is empty; with no ports at all the method returns an empty string.
            szInclude = szInclude + szInputString + JStaticMethods.NL + ")" + JStaticMethods.NL;
            szInclude = szInclude + "RETURNS (" + JStaticMethods.NL;
            szInclude = szInclude + szOutputString;
            szInclude = szInclude + JStaticMethods.NL + ");";
        }
        return szInclude;
    }

    /**
     * Returns the name with the same AHDL-style [high..low] ranges as the declarations, or an
     * empty string when index is at or beyond getSize().
     */
    public String getPortWithWidth(final int index) {
        String szData = new String("");
        if (index < this.getSize()) {
            final CnxStructPort cnxPort = (CnxStructPort)this.vCnxPort.elementAt(index);
            szData = cnxPort.getPortName();
            if (!cnxPort.getHWidth().equals("0")) {
                if (!cnxPort.getHSize().equals("0")) {
                    szData += "[";
                    szData += JStaticMethods.substractStrings(cnxPort.getHSize(), "1");
                    szData = szData + ".." + cnxPort.getLSize() + "]";
                }
                szData += "[";
                szData += JStaticMethods.substractStrings(cnxPort.getHWidth(), "1");
                szData = szData + ".." + cnxPort.getLWidth() + "]";
            }
        }
        return szData;
    }

    /**
     * Returns null for an index outside 0 to getSize()-1 instead of throwing, which lets callers
     * probe past the end.
     */
    @Override
    public Object getElementAt(final int index) {
        if (index < 0 || index >= this.getSize()) {
            return null;
        }
        return this.vCnxPort.elementAt(index);
    }

    /**
     * Compares names case-sensitively and returns the first match, or null when no port has this
     * name.
     */
    public CnxStructPort getPort(final String portname) {
        for (int i = 0; i < this.getSize(); ++i) {
            if (((CnxStructPort)this.vCnxPort.get(i)).getPortName().equals(portname)) {
                return (CnxStructPort)this.vCnxPort.get(i);
            }
        }
        return null;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
