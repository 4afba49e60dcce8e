/*
 * Lists internal signals as a port list with an empty output type, rendering each one as a VHDL
 * SIGNAL, a Verilog wire or an AHDL NODE declaration. Definition output is deliberately empty, so
 * signals only ever appear in declaration sections.
 */
package altera.ipbu.cnx2hdl;

public class CnxSignal extends CnxUsedPort{
    public CnxSignal(){
        super("");
    }

    public String getVHDLDeclaration(){
        String szVHDLBlock = new String();
        for (int i=0; i<getSize(); i++){
            szVHDLBlock += "\tSIGNAL ";
            // vCnxPort is the inherited port vector; each entry's text comes from the inherited
            // VHDL port formatter.
            szVHDLBlock += getVHDLPortDeclaration((CnxStructPort)vCnxPort.elementAt(i));
            szVHDLBlock += ";";
            szVHDLBlock += JStaticMethods.NL;
        }
        return szVHDLBlock;
    }
    protected String getVerilogDeclaration(){
        String szVerilogBlock = new String("");
        for (int i=0; i<getSize(); i++){
            szVerilogBlock += "\twire ";
            szVerilogBlock += getVerilogPortDeclaration((CnxStructPort)vCnxPort.elementAt(i));
            szVerilogBlock += ";";
            szVerilogBlock += JStaticMethods.NL;
        }
        return szVerilogBlock;
    }
    public String getDefinationOutput(String outputType) {
        // Do nothing for signal definition.
        String szModule = new String("");
        return szModule;
    }
    /**
     * Only the literal "0" marks a single-bit node, so any other HWidth gets a bit range. A
     * non-"0" HSize adds an outer [HSize-1..LSize] dimension before the [HWidth-1..LWidth] range.
     * A non-empty DefValue is appended as "= value".
     */
    protected String getAHDLPortDeclaration(CnxStructPort cnxPort){
        String szData = new String("");
        szData += cnxPort.getPortName();
        if (!cnxPort.getHWidth().equals("0")){
            if (!cnxPort.getHSize().equals("0"))
            {
               szData += "[";
               szData += JStaticMethods.substractStrings(cnxPort.getHSize(), "1");
               szData += ".." + cnxPort.getLSize() + "]";
            }
            szData += "[";
            szData += JStaticMethods.substractStrings(cnxPort.getHWidth(), "1");
            szData += ".." + cnxPort.getLWidth() + "]";
        }
        szData += "\t\t: " + "NODE ";
        if (cnxPort.getDefValue().length()>0){
            szData += "= ";
            szData += cnxPort.getDefValue();
        }
        return szData;
    }
}
