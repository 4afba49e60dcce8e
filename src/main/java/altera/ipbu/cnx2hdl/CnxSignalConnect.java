/*
 * Renders connections between internal signals, using " <= " assignments for VHDL and unprefixed
 * names for AHDL, on top of the generic connection list.
 */
package altera.ipbu.cnx2hdl;

public class CnxSignalConnect extends CnxConnect{
    public CnxSignalConnect(){
    }
    public CnxSignalConnect(CnxUsedPort portList){
        super(portList);
    }
    protected String getVHDLDefination(){
        String szVHDLBlock = new String();
        for (int i=0; i<getSize(); i++){
            // Connections whose destination is named "open" (any case) produce no VHDL statement.
            if (!((CnxStructPort)vDestPort.elementAt(i)).getPortName().equalsIgnoreCase("open")){
                szVHDLBlock += "\t";
                // vDestPort, vSourcePort and vFlags are parallel vectors, so index i picks one
                // complete connection.
                szVHDLBlock += getVHDLConnectionText((CnxStructPort)vDestPort.elementAt(i), (CnxStructPort)vSourcePort.elementAt(i), (String)vFlags.elementAt(i));
                szVHDLBlock += ";";
                szVHDLBlock += JStaticMethods.NL;
            }
        }
        return szVHDLBlock;
    }
    protected String getVHDLAssignment(){
        return " <= ";
    }
    protected String getAHDLDefination(){
        String szData = new String("");
        for (int i=0; i<getSize(); i++){
            szData += "\t";
            szData += getAHDLConnectionText(getDestPortAt(i),
                                            getSourcePortAt(i),
                                            getConnectFlagAt(i),
                                            "");
        }
        return szData;
    }
}
