/*
 * Abstract base for netlist records that parse text lines into fields and emit HDL text.
 * Subclasses register their parallel vectors with addVector so that resetVector can empty them
 * together. They also track a shared element count through incrementSize and decrementSize.
 * addLine hands each split line to the subclass's addElement(Vector) once it has enough fields.
 * Output text comes from each subclass's getDeclarationOutput and getDefinationOutput.
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

public abstract class CnxBase
{

    /**
     * Count of stored elements, kept by subclasses rather than read from any one vector;
     * resetVector sets it back to zero.
     */
    private int m_nVectorSize = 0;

    private Vector vVectorList = new Vector();

    /**
     * Subclasses raise this value; a split line with fewer fields is dropped silently.
     */
    protected int _MIN_REQ_FIELDS = 1;

    public static String _VCC = new String("VCC");
    public static String _GND = new String("GND");
    public static String _OPEN = new String("OPEN");
    public static String _VHDL = new String("VHDL");
    public static String _VERILOG = new String("VERILOG");
    public static String _AHDL = new String("AHDL");

    /**
     * Matching is case-insensitive and any other type falls back to VHDL, so ("top", "verilog")
     * gives "top.v" and ("top", "xyz") gives "top.vhd".
     */
    public static String generateHdlFileName(String netlist_top,String hdl_type)
    {
        if (hdl_type.equalsIgnoreCase(_VERILOG))
            return netlist_top + ".v" ;
        else if (hdl_type.equalsIgnoreCase(_AHDL))
            return netlist_top + ".tdf";
        return netlist_top + ".vhd";

    }


    public CnxBase()
    {
    }

    abstract public String getDeclarationOutput(String outputType);

    abstract public void addElement(Vector v);

    public void addElement(Object o)
    {
    }

    public int getSize()
    {
        return m_nVectorSize;
    }

    public Object getElementAt(int index)
    {
        return null;
    }

    protected void incrementSize()
    {
        m_nVectorSize++;
    }

    protected void decrementSize()
    {
        m_nVectorSize--;
    }

    public void addLine(String szLine)
    {
        splitNAddLine(szLine);
    }

    protected void splitNAddLine(String szLine)
    {
        char[] ignoreChar = new char[ 1];
        ignoreChar[ 0] = '"';
        // Splits at spaces, passing the double quote as the ignore character to splitOnChar.
        Vector v = JStaticMethods.splitOnChar(szLine, ' ', ignoreChar, 1);

        if (v.size() >= _MIN_REQ_FIELDS)
        {
            addElement(v);
        }
    }

    abstract public String getDefinationOutput(String outputType);

// Add Every Vector which needs to be deleted/cleared
    protected final void addVector(Vector v)
    {
        vVectorList.addElement(v);
    }

    // Clear all Vectors which are present in the vVectorList
    public final void resetVector()
    {
        // Only the contents of each vector are cleared; the vectors stay registered, so the object
        // can be refilled after a reset.
        for (int i = 0; i < vVectorList.size(); i++)
        {
            ( (Vector) vVectorList.elementAt(i)).removeAllElements();
        }
        m_nVectorSize = 0;
    }

    // Remove all Elements
    public void finalize() throws Throwable
    {
        resetVector();
        vVectorList.removeAllElements();
        super.finalize();
    }
}
