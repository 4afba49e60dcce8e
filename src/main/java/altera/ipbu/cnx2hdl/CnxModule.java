/*
 * Collects one instantiated module's constants, used ports and connections, and renders them as
 * VHDL, Verilog or AHDL text. Lines from addLine, along with addPort, addConstant and
 * addConnection, fill three collections. The connection list is built over the port list, so both
 * describe the same instance. The output methods (declaration, definition, AHDL function
 * prototype, generic maps) only read that state, so all adding must happen before output is
 * generated. Every instance label is formed as module name + alias + "_inst"; for example, name
 * "ram" and alias "U1" give "ramU1_inst".
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

public class CnxModule {
    /**
     * Generic/parameter values for the instance; constant-type lines from addLine and constants
     * from addConstant both land here.
     */
    private CnxBase     cnxConst    = new CnxConstant();
    private CnxUsedPort cnxPort;
    /**
     * Wired to cnxPort in the constructor, so connections are resolved against this module's own
     * port list.
     */
    private CnxConnect  cnxConnect;
    private String      szModuleAlias   = new String("");
    private String      szModuleName    = new String("");

    public CnxModule(String szModuleAlias, String szModuleName, String outputType) {
        this.szModuleAlias = szModuleAlias;
        this.szModuleName = szModuleName;
        cnxPort = new CnxUsedPort(outputType);
        cnxConnect = new CnxConnect(cnxPort);
    }

    public String getModuleAlias() {
        return szModuleAlias;
    }

    public String getModuleName() {
        return szModuleName;
    }

    /**
     * Returns false only when the alias is non-empty and absent from the line. An empty alias
     * accepts every line. Accepted lines of any type other than the constant type return true but
     * store nothing.
     */
    public boolean addLine(String szLine, int type) {
        // Lines that do not mention this module's alias are rejected
        if (getModuleAlias().length() > 0) {
            if(JStaticMethods.findPattern(szLine, getModuleAlias(), 0, -1, true)== -1) return false;
        }
        if (JStaticMethods._TYPE_CONSTANT==type)                    cnxConst.addLine(szLine);
        return true;
    }

    /**
     * The alias comparison ignores case, so "u1" claims ports addressed to "U1"; a false result
     * tells the caller to offer the port to another module.
     */
    public boolean addPort(String szModuleAlias, CnxStructPort cnxStructPort) {
        if (szModuleAlias.equalsIgnoreCase(getModuleAlias())) {
            cnxPort.addElement(cnxStructPort);
            return true;
        }
        return false;
    }

    public void addConstant(CnxStructConst cnxStructConst) {
        cnxConst.addElement(cnxStructConst);
    }

    /**
     * The three-element vector must stay in destination, source, flag order, because that is the
     * layout the connection list's accessors read back.
     */
    public void addConnection(CnxStructPort cnxDestPort, CnxStructPort cnxSourcePort, String flag) {
        Vector v = new Vector();
        v.addElement(cnxDestPort);
        v.addElement(cnxSourcePort);
        v.addElement(flag);
        cnxConnect.addElement(v);
    }

    /**
     * The replaced entry is removed and re-appended, so it moves to the end and every later
     * connection's index drops by one; indices saved before this call are stale afterwards.
     */
    public void modifyConnectionSource(int index, CnxStructPort cnxSourcePort) {
        // Copy the contents of the element at the index location
        Vector v = new Vector();
        v.addElement(cnxConnect.getDestPortAt(index));
        v.addElement(cnxSourcePort);
        v.addElement(cnxConnect.getConnectFlagAt(index));
        cnxConnect.deleteElementAt(index);
        cnxConnect.addElement(v);
    }

    /**
     * Matches on the source port name, ignoring case, and returns the first hit; -1 means no
     * connection is fed by that port.
     */
    public int findConnectionMatch(String szPortName) {
        for (int i = 0; i < cnxConnect.getSize(); i++) {
            if (cnxConnect.getSourcePortAt(i).getPortName().equalsIgnoreCase(szPortName)) return i;
        }
        return -1;
    }

    /**
     * Pushes each of this module's constants into the target module in order, appending to
     * whatever constants the target already holds.
     */
    public void copyGenericMap(CnxModule cnxModule) {
        for (int i = 0; i < cnxConst.getSize(); i++) {
            cnxModule.addConstant((CnxStructConst) cnxConst.getElementAt(i));
        }
    }

    /**
     * A module with neither ports nor constants produces nothing. Any output type other than
     * Verilog or AHDL, including an unrecognised string, falls through to VHDL.
     */
    public String getDeclarationOutput(String outputType) {
        if ((cnxPort.getSize() < 1)&&(cnxConst.getSize()<1)) return "";
        if (outputType.equalsIgnoreCase(CnxBase._VERILOG)) return getVerilogDeclarationOutput();
        else if (outputType.equalsIgnoreCase(CnxBase._AHDL)) 
        {
            return getAHDLDeclarationOutput();
        }
        else return getVHDLDeclarationOutput();
    }

    /**
     * Uses the same empty check and fallback as the declaration. For Verilog this yields the
     * defparam block, while the Verilog instance with its port list comes from the declaration
     * path.
     */
    public String getDefinationOutput(String outputType) {
        if ((cnxPort.getSize() < 1)&&(cnxConst.getSize()<1))    return "";
        if (outputType.equalsIgnoreCase(CnxBase._VERILOG))      return getVerilogDefinationOutput();
        else if (outputType.equalsIgnoreCase(CnxBase._AHDL))    return getAHDLDefinationOutput();
        else                                                    return getVHDLDefinationOutput();
    }
    
    /**
     * Builds a COMPONENT block whose generic and port sections are produced by the constant and
     * port lists themselves.
     */
    private String getVHDLDeclarationOutput() {
        String szModule = new String("");
        szModule += JStaticMethods.NL + "\tCOMPONENT " + getModuleName() + JStaticMethods.NL;
        szModule += cnxConst.getDeclarationOutput(CnxBase._VHDL);
        szModule += cnxPort.getDeclarationOutput(CnxBase._VHDL);
        szModule += JStaticMethods.NL + "\tEND COMPONENT;" + JStaticMethods.NL;
        return szModule;
    }
    /**
     * The GENERIC MAP wrapper is written only when constants exist, so a module with no constants
     * goes straight from the instance label to the connection text.
     */
    private String getVHDLDefinationOutput() {
        String  szModule = new String("");
        szModule += JStaticMethods.NL + "\t" + getModuleName() + getModuleAlias() + "_inst" + " : " + getModuleName() + JStaticMethods.NL;
        if (cnxConst.getSize()>0){
            szModule += "\tGENERIC MAP (" + JStaticMethods.NL;
        }
        szModule += cnxConst.getDefinationOutput(CnxBase._VHDL);
        if (cnxConst.getSize()>0){
            szModule += "\t)"+JStaticMethods.NL;
        }
        szModule += cnxConnect.getDefinationOutput(CnxBase._VHDL);
        szModule += JStaticMethods.NL;
        return szModule;
    }
    /**
     * Writes one defparam assignment per constant, each addressed as instance.constName, for
     * example "ramU1_inst.WIDTH = 8".
     */
    private String getVerilogDefinationOutput() {
        String szModule = new String("");
        if (cnxConst.getSize()>0){
            szModule += JStaticMethods.NL + "\tdefparam" + JStaticMethods.NL;
        }
        for (int i=0; i<cnxConst.getSize(); i++){
            szModule += "\t\t";
            szModule += getModuleName()+getModuleAlias()+"_inst"+".";
            szModule += ((CnxStructConst)cnxConst.getElementAt(i)).getConstName();
            szModule += " = ";
            // The type test is case-sensitive against "STRING". STRING values holding a std vector
            // are converted for Verilog by CnxConstant; other strings are quoted. Every other type
            // is written unquoted.
            if (((CnxStructConst)cnxConst.getElementAt(i)).getConstType().equals("STRING")){
                if (CnxConstant.isSTDVector(((CnxStructConst)cnxConst.getElementAt(i)).getConstValue())){
                    szModule += CnxConstant.getSTDVectorValue(((CnxStructConst)cnxConst.getElementAt(i)).getConstValue(), CnxBase._VERILOG);
                }
                else{
                    szModule += "\"" + ((CnxStructConst)cnxConst.getElementAt(i)).getConstValue() + "\"";
                }
            }
            else{   // Not a string, must be something else.
                szModule += ((CnxStructConst)cnxConst.getElementAt(i)).getConstValue();
            }
            // The assignments form one comma-separated defparam statement, so only the last one
            // ends with ";".
            if (i<cnxConst.getSize()-1){
                szModule += "," + JStaticMethods.NL;
            }
            else{
                szModule += ";" + JStaticMethods.NL;
            }
        }
        return szModule;
    }
    /**
     * For each used port it writes ".port(" followed by every connection whose destination has
     * that name. Several sources for one port are joined with " & ".
     */
    private String getVerilogDeclarationOutput() {
        String szModule = new String("");
        szModule += JStaticMethods.NL + "\t" + getModuleName() + "\t" +  getModuleName() + getModuleAlias() + "_inst" + "(" + JStaticMethods.NL;
        for (int i=0; i<cnxPort.getSize(); i++)
        {
            String szPortName = ((CnxStructPort)cnxPort.getElementAt(i)).getPortName();
            boolean bOneTic = false;
            szModule += "\t\t" + "." + szPortName + "(";
            for (int j=0; j<cnxConnect.getSize(); j++)
            {
                if (szPortName.equalsIgnoreCase(cnxConnect.getDestPortAt(j).getPortName()))
                {
                    if (cnxConnect.getSourcePortAt(j).getPortName().equalsIgnoreCase(CnxBase._VCC))
                    {
                        if (bOneTic) szModule += " & ";
                        // A destination HWidth of "0" marks a single bit, giving 1'b1. Otherwise
                        // the literal's width prefix is JStaticMethods.substractStrings of the
                        // destination's HWidth and LWidth.
                        if (cnxConnect.getDestPortAt(j).getHWidth().equals("0")) szModule += "1'b1";
                        else 
                        {
                            szModule += JStaticMethods.substractStrings(cnxConnect.getDestPortAt(j).getHWidth(), cnxConnect.getDestPortAt(j).getLWidth()) + "'b1";
                        }
                    }
                    else if (cnxConnect.getSourcePortAt(j).getPortName().equalsIgnoreCase(CnxBase._GND))
                    {
                        if (bOneTic) szModule += " & ";
                        if (cnxConnect.getDestPortAt(j).getHWidth().equals("0")) szModule += "1'b0";
                        else 
                        {
                            szModule += JStaticMethods.substractStrings(cnxConnect.getDestPortAt(j).getHWidth(), cnxConnect.getDestPortAt(j).getLWidth())+ "'b0";
                        }
                    }
                    else if (cnxConnect.getSourcePortAt(j).getPortName().equalsIgnoreCase(CnxBase._OPEN))
                    {
                        continue;   // An open port writes nothing, so no separator follows it
                    }
                    else
                    {
                        // A source is prefixed with " & " whenever an earlier matching VCC, GND
                        // or signal connection was written for this port.
                        if (bOneTic) szModule += " & ";
                        CnxStructPort srcPort = cnxConnect.getSourcePortAt(j);
                        CnxStructPort destPort = (CnxStructPort) cnxPort.getElementAt(i);
                        // Because && binds tighter than ||, the source is written whole either
                        // when both of its bounds equal the destination's or when its own HWidth
                        // is "0".
                        boolean bFullWidth = 
                            (srcPort.getHWidth().equals(destPort.getHWidth()) && 
                             srcPort.getLWidth().equals(destPort.getLWidth()) ||  
                             srcPort.getHWidth().equals("0"));
                        if (bFullWidth)
                        {
                            szModule += srcPort.getPortName();
                        }
                        else
                        {
                            szModule += srcPort.getPortName(); 
                            szModule += "[";
                            // The slice's upper index is JStaticMethods.substractStrings(HWidth,
                            // "1") and its lower index is LWidth as given.
                            szModule += JStaticMethods.substractStrings(srcPort.getHWidth(), "1");
                            szModule += ":" + srcPort.getLWidth() + "]";
                        }
                    }
                    bOneTic=true;
                }
            }
            szModule += ")";
            // The last port closes both its own parenthesis and the instance's, hence ");".
            if (i<cnxPort.getSize()-1)  {
                szModule += ",";
            }
            else{
               szModule += ");";
            }
            szModule += JStaticMethods.NL;
        }
        return szModule;
    }

    /**
     * Builds an AHDL FUNCTION prototype. Ports typed "INPUT" (any case) become parameters and
     * every other port goes to the RETURNS list. Constants appear in a WITH clause placed between
     * the two lists.
     */
    public String getFunctionalDeclaration() {
        if ((cnxPort.getSize() < 1)&&(cnxConst.getSize()<1)) return "";
        String szData = new String("");
        String szTemp = new String("");
        szTemp += " RETURNS (" + JStaticMethods.NL;
        szData += "FUNCTION " + getModuleName() + "(" + JStaticMethods.NL;
        for (int i=0; i<cnxPort.getSize(); i++){
            if (((CnxStructPort)cnxPort.getElementAt(i)).getPortType().equalsIgnoreCase("INPUT")){
                szData += "\t" + cnxPort.getPortWithWidth(i) + "," + JStaticMethods.NL;
            }
            else{
                szTemp += "\t" + cnxPort.getPortWithWidth(i) + "," + JStaticMethods.NL;
            }
        }
        // Each entry was written with a trailing comma. Cutting at the last comma drops the final
        // one, then the newline it removed is put back before the closing parenthesis.
        int index = szData.lastIndexOf(',');
        if (index != -1)    szData = szData.substring(0, index);
        szData += JStaticMethods.NL + "\t)" + JStaticMethods.NL;
index = szTemp.lastIndexOf(',');
if (index != -1)    szTemp = szTemp.substring(0, index);
        szTemp += JStaticMethods.NL + "\t);" + JStaticMethods.NL;
        if (cnxConst.getSize()>0){
            szData += " WITH (" + JStaticMethods.NL;
            for (int i=0; i<cnxConst.getSize(); i++){
                szData += "\t" + ((CnxStructConst)cnxConst.getElementAt(i)).getConstName();
                if (i<cnxConst.getSize()-1) szData += ",";
                szData += JStaticMethods.NL;
            }
            szData += "\t)" + JStaticMethods.NL;
        }
        szData += szTemp;
        return szData;
    }
    
    /**
     * A single AHDL instance line, "label : Name" followed by the constants' AHDL text, closed
     * with ";".
     */
    private String getAHDLDeclarationOutput() {
        String szData = new String("");
        szData += "\t" + getModuleName() + getModuleAlias() + "_inst" + "\t\t";
        szData += ": " + getModuleName() + " " + cnxConst.getDefinationOutput(CnxBase._AHDL);
        szData += ";";
        szData += JStaticMethods.NL;
        return szData;
    }

    /**
     * The "label." prefix makes each connection refer to the instance's ports, as in
     * ramU1_inst.port.
     */
    private String getAHDLDefinationOutput() {
        String szData = new String("");
        for (int i=0; i<cnxConnect.getSize(); i++){
            szData += "\t";
            szData += cnxConnect.getAHDLConnectionText(cnxConnect.getDestPortAt(i),
                                                       cnxConnect.getSourcePortAt(i),
                                                       cnxConnect.getConnectFlagAt(i),
                                                       getModuleName()+getModuleAlias()+"_inst.");
        }
        return szData;
    }
    public String getGenericHashMap(){
        return cnxConst.getDefinationOutput(CnxBase._VHDL);
    }
    /**
     * Emits a GENERIC block per constant with its value and type both quoted, and returns an empty
     * string when there are no constants.
     */
    public String getGenericPTFMap(){
        String szData = new String("");
        for (int i=0; i<cnxConst.getSize(); i++){
            szData += "          GENERIC ";
            szData += ((CnxStructConst)cnxConst.getElementAt(i)).getConstName();
            szData += JStaticMethods.NL;
            szData += "          {";
            szData += JStaticMethods.NL;
            szData += "              value = " + "\"" + ((CnxStructConst)cnxConst.getElementAt(i)).getConstValue() + "\"";
            szData += ";";
            szData += JStaticMethods.NL;
            szData += "              type = " + "\"" + ((CnxStructConst)cnxConst.getElementAt(i)).getConstType() + "\"";
            szData += ";";
            szData += JStaticMethods.NL;
            szData += "          }";
            szData += JStaticMethods.NL;
        }
        return szData;
    }
}
