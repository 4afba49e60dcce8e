/*
 * Holds one port or signal as seven strings: name, outer size bounds (HSize/LSize), bit-range
 * bounds (HWidth/LWidth), direction type and default value. Output code elsewhere treats an HWidth
 * of "0" as a single bit and formats ranges from these strings without parsing them here. Every
 * field starts as "", and flushContents returns an instance to that state.
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

public class CnxStructPort {
    private String szPortName = new String("");
    private String szHSize = new String("");
    private String szLSize = new String("");
    private String szHWidth = new String("");
    private String szLWidth = new String("");
    private String szPortType = new String("");
    private String szDefValue = new String("");
    public CnxStructPort() {
    }

    /**
     * Strings are immutable, so the new port shares no changeable state with its source; later
     * setter calls on either port don't affect the other.
     */
    public CnxStructPort(CnxStructPort cnxPort) {
        setPortName(cnxPort.getPortName());
        setHSize(cnxPort.getHSize());
        setLSize(cnxPort.getLSize());
        setHWidth(cnxPort.getHWidth());
        setLWidth(cnxPort.getLWidth());
        setPortType(cnxPort.getPortType());
        setDefValue(cnxPort.getDefValue());
    }

    public CnxStructPort(String szPortName,
                         String szHSize,
                         String szLSize,
                         String szHWidth,
                         String szLWidth,
                         String szPortType,
                         String szDefValue) {
        setPortName(szPortName);
        setHSize(szHSize);
        setLSize(szLSize);
        setHWidth(szHWidth);
        setLWidth(szLWidth);
        setPortType(szPortType);
        setDefValue(szDefValue);
    }
    /**
     * Unlike the lookups in CnxModule, this match is case-sensitive. It returns the first matching
     * index or -1. Every element of the vector must be a CnxStructPort, or the cast throws.
     */
    public static int findPortMatch(Vector v, String szPortName){
        for (int i=0; i<v.size(); i++){
        if (((CnxStructPort)v.elementAt(i)).getPortName().equals(szPortName))
            return i;
        }
        return -1;
    }

    public void setPortName(String szPortName) {
        this.szPortName = szPortName;
    }

    public String getPortName() {
        return this.szPortName;
    }

    public void setHSize(String szHSize) {
        this.szHSize = szHSize;
    }

    public String getHSize() {
        return this.szHSize;
    }

    public void setLSize(String szLSize) {
        this.szLSize = szLSize;
    }

    public String getLSize() {
        return this.szLSize;
    }

    public void setHWidth(String szHWidth) {
        this.szHWidth = szHWidth;
    }

    public String getHWidth() {
        return this.szHWidth;
    }

    public void setLWidth(String szLWidth) {
        this.szLWidth = szLWidth;
    }

    public String getLWidth() {
        return this.szLWidth;
    }

    public void setPortType(String szPortType) {
        this.szPortType = szPortType;
    }

    public String getPortType() {
        return this.szPortType;
    }

    public void setDefValue(String szDefValue) {
        this.szDefValue = szDefValue;
    }

    public String getDefValue() {
        return this.szDefValue;
    }
        
    /**
     * Resets every field to "", the same state as a freshly constructed instance, so one object
     * can be reused while parsing.
     */
    public void flushContents() {
        setPortName("");
        setHSize("");
        setLSize("");
        setHWidth("");
        setLWidth("");
        setPortType("");
        setDefValue("");
    }
}
