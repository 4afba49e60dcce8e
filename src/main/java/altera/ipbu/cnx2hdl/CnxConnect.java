/*
 * Stores connections as three parallel vectors of destination port, source port and flag string,
 * and renders them as VHDL PORT MAP entries, Verilog wire assignments or AHDL assignments.
 * addElement drops a connection whose destination and source names both match one already stored.
 * getDefinationOutput selects the language from the type string. Each port can carry a size range
 * and a width range, and each range is written only when its high value is not "0". The optional
 * CnxUsedPort table decides whether a VHDL entry needs an explicit bit slice.
 */
package altera.ipbu.cnx2hdl;

import java.math.BigInteger;
import java.util.Vector;

public class CnxConnect
    extends CnxBase
{
    /**
     * Index i in all three vectors describes one connection, so every add or delete must touch all
     * three along with the size counter.
     */
    protected Vector vDestPort = new Vector();
    protected Vector vSourcePort = new Vector();
    protected Vector vFlags = new Vector();
    /**
     * Optional table of declared ports; while it is null, the VHDL text treats every connection as
     * covering the full port width.
     */
    protected CnxUsedPort m_portList = null;

    public CnxConnect()
    {
        super();
        // Each connection needs a destination, a source and a flag, so lines with fewer than three
        // fields never reach addElement.
        _MIN_REQ_FIELDS = 3;
        // Registration lets resetVector empty all three vectors at once.
        addVector(vDestPort);
        addVector(vSourcePort);
        addVector(vFlags);
    }

    public CnxConnect(CnxUsedPort portList)
    {
        super();
        m_portList = portList;
        _MIN_REQ_FIELDS = 3;
        addVector(vDestPort);
        addVector(vSourcePort);
        addVector(vFlags);
    }

    public void finalize() throws Throwable
    {
        super.finalize();
    }

    public void addElement(Vector v)
    {
        // Expects elements 0 and 1 to be CnxStructPort and element 2 a flag String. Names are
        // compared ignoring case and the flag is ignored, so the first entry wins: adding (A, B,
        // "1") after (a, b, "0") stores nothing. The scan is linear in the number of stored
        // connections.
        String szDestPortName = ( (CnxStructPort) v.elementAt(0)).getPortName();
        String szSourcePortName = ( (CnxStructPort) v.elementAt(1)).getPortName();
        boolean bAdd = true;
        for (int i = 0; i < getSize(); i++)
        {
            if ( ( (CnxStructPort) vDestPort.elementAt(i)).getPortName().equalsIgnoreCase(szDestPortName) && ( (CnxStructPort) vSourcePort.elementAt(i)).getPortName().equalsIgnoreCase(szSourcePortName))
            {
                bAdd = false;
                break;
            }
        }

        if (bAdd)
        {
            vDestPort.addElement(v.elementAt(0));
            vSourcePort.addElement(v.elementAt(1));
            vFlags.addElement(v.elementAt(2));
            incrementSize();
        }
    }

    /**
     * If the index is out of range, Vector throws on the first removal, before any vector or the
     * size has changed.
     */
    public void deleteElementAt(int index)
    {
        vDestPort.removeElementAt(index);
        vSourcePort.removeElementAt(index);
        vFlags.removeElementAt(index);
        decrementSize();
    }

    protected String getVHDLDefination()
    {
        String szVHDLBlock = new String();
        // A comma follows every entry except the last, so the list closes cleanly with ");".
        szVHDLBlock = "\tPORT MAP (" + JStaticMethods.NL;
        for (int i = 0; i < getSize(); i++)
        {
            szVHDLBlock += "\t\t";
            szVHDLBlock += getVHDLConnectionText( (CnxStructPort) vDestPort.elementAt(i), (CnxStructPort) vSourcePort.elementAt(i),
                                                 (String) vFlags.elementAt(i));
            if (i < getSize() - 1)
            {
                szVHDLBlock += ",";
            }
            szVHDLBlock += JStaticMethods.NL;
        }
        szVHDLBlock += "\t);" + JStaticMethods.NL;
        return szVHDLBlock;
    }

    public String getDefinationOutput(String outputType)
    {
        // With no connections the result is empty for every language. Any type other than Verilog
        // or AHDL produces VHDL.
        if (getSize() > 0)
        {
            if (outputType.equalsIgnoreCase(CnxBase._VERILOG))
                return getVerilogDefination();
            else if (outputType.equalsIgnoreCase(CnxBase._AHDL))
                return getAHDLDefination();
            return getVHDLDefination();
        }
        else
        {
            return new String("");
        }
    }

    /**
     * Each connection whose source is not OPEN becomes one line of the form "wire [size] [width]
     * dest = source;". OPEN connections produce nothing.
     */
    protected String getVerilogDefination()
    {
        String szData = new String("");
        for (int i = 0; i < getSize(); i++)
        {
            if (! ( (CnxStructPort) vSourcePort.elementAt(i)).getPortName().equalsIgnoreCase(CnxBase._OPEN))
            {
                szData += "\twire ";

                // The high bound of each range is substractStrings(high, "1"), and the low bound
                // is printed unchanged.
                if (! ( (CnxStructPort) vDestPort.elementAt(i)).getHSize().equals("0"))
                {
                    szData += "[";
                    szData += JStaticMethods.substractStrings( ( (CnxStructPort) vDestPort.elementAt(i)).getHSize(), "1");
                    szData += ":";
                    szData += ( (CnxStructPort) vDestPort.elementAt(i)).getLSize() + "] ";
                }

                if (! ( (CnxStructPort) vDestPort.elementAt(i)).getHWidth().equals("0"))
                {
                    szData += "[";
                    szData += JStaticMethods.substractStrings( ( (CnxStructPort) vDestPort.elementAt(i)).getHWidth(), "1");
                    szData += ":";
                    szData += ( (CnxStructPort) vDestPort.elementAt(i)).getLWidth() + "] ";
                }

                szData += ( (CnxStructPort) vDestPort.elementAt(i)).getPortName() + " = ";

                // The flag is compared case-sensitively with _TRUE here. When it matches, "!" is
                // placed before any kind of source, constants included.
                if (( (String) vFlags.elementAt(i)).equals(JStaticMethods._TRUE) == true)
                {
                    szData += "!";
                }

                // VCC and GND become 1'b1 or 1'b0 for a scalar destination, whose width high is
                // "0". For a vector destination, the literal is prefixed with
                // substractStrings(HWidth, LWidth).
                if ( ( (CnxStructPort) vSourcePort.elementAt(i)).getPortName().equalsIgnoreCase(CnxBase._VCC) == true)
                {
                    if ( ( (CnxStructPort) vDestPort.elementAt(i)).getHWidth().equals("0") == true)
                    {
                        szData += "1'b1";
                    }
                    else
                    {
                        szData += JStaticMethods.substractStrings( ( (CnxStructPort) vDestPort.elementAt(i)).getHWidth(),
                            ( (CnxStructPort) vDestPort.elementAt(i)).getLWidth());
                        szData += "'b1";
                    }
                }
                else if ( ( (CnxStructPort) vSourcePort.elementAt(i)).getPortName().equalsIgnoreCase(CnxBase._GND) == true)
                {
                    if ( ( (CnxStructPort) vDestPort.elementAt(i)).getHWidth().equals("0") == true)
                    {
                        szData += "1'b0";
                    }
                    else
                    {
                        szData += JStaticMethods.substractStrings( ( (CnxStructPort) vDestPort.elementAt(i)).getHWidth(),
                            ( (CnxStructPort) vDestPort.elementAt(i)).getLWidth());
                        szData += "'b0";
                    }
                }
                else if (JStaticMethods.isNumber( ( (CnxStructPort) vSourcePort.elementAt(i)).getPortName()) == true)
                {
                    int valWidth = Integer.parseInt(JStaticMethods.substractStrings( ( (CnxStructPort) vSourcePort.elementAt(i)).getHWidth(),
                        ( (CnxStructPort) vSourcePort.elementAt(i)).getLWidth()));
                    String szDecData = ":B:" + valWidth + ":" +
                        new BigInteger( ( (CnxStructPort) vSourcePort.elementAt(i)).getPortName().trim()).toString(2);
                    if ( (valWidth % 4) == 0)
                    {
                        szDecData = ":H:" + valWidth + ":" +
                            new BigInteger( ( (CnxStructPort) vSourcePort.elementAt(i)).getPortName().trim()).toString(16);
                    }
                    szData += CnxConstant.getSTDVectorValue(szDecData, CnxBase._VERILOG);
                }
                else
                {
                    // Any other source is written as its name followed by its own size and width
                    // ranges.
                    szData += ( (CnxStructPort) vSourcePort.elementAt(i)).getPortName() + " ";

                    if (! ( (CnxStructPort) vSourcePort.elementAt(i)).getHSize().equals("0"))
                    {
                        szData += "[";
                        szData += JStaticMethods.substractStrings( ( (CnxStructPort) vSourcePort.elementAt(i)).getHSize(), "1");
                        szData += ":";
                        szData += ( (CnxStructPort) vSourcePort.elementAt(i)).getLSize() + "] ";
                    }
                    if (! ( (CnxStructPort) vSourcePort.elementAt(i)).getHWidth().equals("0"))
                    {
                        szData += "[";
                        szData += JStaticMethods.substractStrings( ( (CnxStructPort) vSourcePort.elementAt(i)).getHWidth(), "1");
                        szData += ":";
                        szData += ( (CnxStructPort) vSourcePort.elementAt(i)).getLWidth() + "] ";
                    }
                }
                szData += ";" + JStaticMethods.NL;
            }
        }
        return szData;
    }

    /**
     * Builds one VHDL association, "dest (ranges) => source". The destination slice and the source
     * slice are written or omitted together, under the same condition.
     */
    protected String getVHDLConnectionText(CnxStructPort cnxDestPort, CnxStructPort cnxSourcePort, String flag)
    {
        String szData = new String("");
        szData += cnxDestPort.getPortName() + " ";
        if (! cnxDestPort.getHSize().equals("0"))
        {
            szData += "(";
            szData += JStaticMethods.substractStrings(cnxDestPort.getHSize(), "1");
            szData += " DOWNTO ";
            szData += cnxDestPort.getLSize();
            szData += ")";
        }
			
		// True when the source has a width range whose high and low both differ from the
		// destination's. For example, source 8/4 against destination 4/0 gives true, but source
		// 8/0 against 4/0 gives false because the lows match.
		boolean bTreatBound;
		bTreatBound = (cnxSourcePort.getHWidth().equals("0") == false &&
				        !cnxSourcePort.getHWidth().equals(cnxDestPort.getHWidth()) &&
                        !cnxSourcePort.getLWidth().equals(cnxDestPort.getLWidth()));
						
		// a slice is needed when the connection does not cover the full declared port width
		boolean bFullWidth = true;
		// Decides between the aggregate and the bit literal for VCC and GND, from the
		// destination's width only.
		boolean bVector = (cnxDestPort.getHWidth().equals("0") == false);
		// The destination name is looked up first. Only when it is not declared is the source
		// checked against its own declaration. When neither is declared, bFullWidth stays true.
		if(m_portList != null)
		{
			CnxStructPort port = m_portList.getPort(cnxDestPort.getPortName());
			CnxStructPort srcPort = m_portList.getPort(cnxSourcePort.getPortName());
			if(port != null)
				bFullWidth = (cnxDestPort.getHWidth().equals(port.getHWidth()) &&
								cnxDestPort.getLWidth().equals(port.getLWidth()));
			else if(srcPort != null)
				bFullWidth = (cnxSourcePort.getHWidth().equals(srcPort.getHWidth()) &&
								cnxSourcePort.getLWidth().equals(srcPort.getLWidth()));
		}

        // The slice is left out only when the connection covers the declared width and bTreatBound
        // is false.
        if (! (bFullWidth == true && bTreatBound == false))
        {
            szData += " (";
            szData += JStaticMethods.substractStrings(cnxDestPort.getHWidth(), "1");
            szData += " DOWNTO ";
            szData += cnxDestPort.getLWidth();
            szData += ") ";
        }
        szData += getVHDLAssignment();
        if (cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._VCC) == true)
        {
            if (bVector)
            {
                szData += "(others => '1')";
            }
            else
            {
                szData += " '1'";
            }
        }
        else if (cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._GND) == true)
        {
            if (bVector)
            {
                szData += "(others => '0')";
            }
            else
            {
                szData += " '0'";
            }
        }
        else if (cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._OPEN) == true)
        {
            // An OPEN source becomes the VHDL keyword open, so the formal port is left
            // unconnected.
            szData += " open";
        }
        else if (JStaticMethods.isNumber(cnxSourcePort.getPortName()) == true)
        {
            // Same numeric encoding as in the Verilog path, formatted for VHDL by CnxConstant.
            int valWidth = Integer.parseInt(JStaticMethods.substractStrings(cnxSourcePort.getHWidth(), cnxSourcePort.getLWidth()));
            String szDecData = ":B:" + valWidth + ":" +
                new BigInteger(cnxSourcePort.getPortName().trim()).toString(2);
            if ( (valWidth % 4) == 0)
            {
                szDecData = ":H:" + valWidth + ":" +
                    new BigInteger(cnxSourcePort.getPortName().trim()).toString(16);
            }

            szData += " ";
            szData += CnxConstant.getSTDVectorValue(szDecData, CnxBase._VHDL);

        }
        else
        {
			// Only named sources are wrapped in NOT( ); VCC, GND, OPEN and numbers ignore the flag
			// in VHDL.
			boolean bInvert = (flag.equals(JStaticMethods._TRUE) == true);
            if (bInvert)
            {
                szData += " NOT(";
            }
            szData += " " + cnxSourcePort.getPortName();
            if (! cnxSourcePort.getHSize().equals("0"))
            {
                szData += " (";
                szData += JStaticMethods.substractStrings(cnxSourcePort.getHSize(), "1");

                szData += " DOWNTO ";
                szData += cnxSourcePort.getLSize();
                szData += ") ";
            }
			
            // Uses the same condition as the destination slice, so both sides are sliced together.
            if (! (bFullWidth == true && bTreatBound == false))
            {
                szData += " (";
                szData += JStaticMethods.substractStrings(cnxSourcePort.getHWidth(), "1");
                szData += " DOWNTO ";
                szData += cnxSourcePort.getLWidth();
                szData += ")";
            }

            if (bInvert)
            {
                szData += ") ";
            }
        }
        return szData;
    }

    /**
     * Separator between formal and actual; subclasses can override it to reuse
     * getVHDLConnectionText.
     */
    protected String getVHDLAssignment()
    {
        return " => ";
    }

    /**
     * Builds one AHDL assignment, with ranges written in [high..low] form. szModuleInst is
     * prefixed to the destination side, and an empty prefix always yields "dest = source;".
     */
    public String getAHDLConnectionText(CnxStructPort cnxDestPort, CnxStructPort cnxSourcePort, String notFlag, String szModuleInst)
    {
        String szLHS = new String("");
        String szRHS = new String("");
        String szData = new String("");
        String szNot = new String("");
        boolean bTreatAsInput = false;
        szLHS += cnxDestPort.getPortName();

        if (! cnxDestPort.getHSize().equals("0"))
        {
            szLHS += "[";
            szLHS += JStaticMethods.substractStrings(cnxDestPort.getHSize(), "1");

            szLHS += "..";
            szLHS += cnxDestPort.getLSize();
            szLHS += "]";
        }

        if (! cnxDestPort.getHWidth().equals("0"))
        {
            szLHS += " [";
            szLHS += JStaticMethods.substractStrings(cnxDestPort.getHWidth(), "1");

            szLHS += "..";
            szLHS += cnxDestPort.getLWidth();
            szLHS += "] ";
        }

        // Constant sources set bTreatAsInput so that the direction swap below never puts a
        // constant on the left.
        if (cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._VCC) == true)
        {
            szRHS += " VCC";
            bTreatAsInput = true;
        }
        else if (cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._GND) == true)
        {
            szRHS += " GND";
            bTreatAsInput = true;
        }
        else if (JStaticMethods.isNumber(cnxSourcePort.getPortName()) == true)
        {
            int valWidth = Integer.parseInt(JStaticMethods.substractStrings(cnxSourcePort.getHWidth(), cnxSourcePort.getLWidth()));
            String szDecData = ":B:" + valWidth + ":" +
                new BigInteger(cnxSourcePort.getPortName().trim()).toString(2);
            if ( (valWidth % 4) == 0)
            {
                szDecData = ":H:" + valWidth + ":" +
                    new BigInteger(cnxSourcePort.getPortName().trim()).toString(16);
            }

            szRHS += " ";
            szRHS += CnxConstant.getSTDVectorValue(szDecData, CnxBase._AHDL);
            bTreatAsInput = true;
        }
        else
        {
            szRHS += cnxSourcePort.getPortName();
            if (! cnxSourcePort.getHSize().equals("0"))
            {
                szRHS += " [";
                szRHS += JStaticMethods.substractStrings(cnxSourcePort.getHSize(), "1");

                szRHS += "..";
                szRHS += cnxSourcePort.getLSize();
                szRHS += "] ";
            }
            if (! cnxSourcePort.getHWidth().equals("0"))
            {
                szRHS += " [";
                szRHS += JStaticMethods.substractStrings(cnxSourcePort.getHWidth(), "1");
                szRHS += "..";
                szRHS += cnxSourcePort.getLWidth();
                szRHS += "]";
            }
        }

        // The flag is compared ignoring case here, unlike the Verilog and VHDL paths. NOT is
        // placed before whichever side ends up on the right.
        if (notFlag.equalsIgnoreCase(JStaticMethods._TRUE) == true)
        {
            szNot = " NOT ";
        }

        // A non-INPUT instance port fed by a named signal is read from, so the sides swap and the
        // signal is assigned from the instance port. The type is compared ignoring case.
        if (szModuleInst.length() > 0 && cnxDestPort.getPortType().equalsIgnoreCase("INPUT") == false && bTreatAsInput == false)
        {
            szData = szRHS + " = " + szNot + szModuleInst + szLHS + ";" + JStaticMethods.NL;
        }
        else
        {
            szData = szModuleInst + szLHS + " = " + szNot + szRHS + ";" + JStaticMethods.NL;
        }
        return szData;
    }

    /**
     * Out-of-range indexes return null instead of throwing, and the same holds for the source and
     * flag getters.
     */
    public CnxStructPort getDestPortAt(int index)
    {
        if (index >= 0 && index < getSize())
        {
            return (CnxStructPort) vDestPort.elementAt(index);
        }
        return null;
    }

    public CnxStructPort getSourcePortAt(int index)
    {
        if (index >= 0 && index < getSize())
        {
            return (CnxStructPort) vSourcePort.elementAt(index);
        }
        return null;
    }

    public String getConnectFlagAt(int index)
    {
        if (index >= 0 && index < getSize())
        {
            return (String) vFlags.elementAt(index);
        }
        return null;
    }

    /**
     * Returns empty, so getDefinationOutput gives no text for AHDL; getAHDLConnectionText is
     * public and is not called within this class.
     */
    protected String getAHDLDefination()
    {
        return "";
    }

    /**
     * Connections declare nothing for any output type.
     */
    public String getDeclarationOutput(String outputType)
    {
        return "";
    }
}
