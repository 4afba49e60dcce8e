package altera.ipbu.cnx2hdl;

/**
 * Holds one constant (generic): its name, its type (NATURAL or STRING once stored) and its value.
 */
public class CnxStructConst {
    private String szConstName = new String("");
    private String szConstType = new String("");
    private String szConstValue = new String("");

    public CnxStructConst(String szConstName, String szConstType, String szConstValue) {
        this.szConstName = szConstName;
        this.szConstType = szConstType;
        this.szConstValue = szConstValue;
    }

    public String getConstName() {
        return this.szConstName;
    }

    public String getConstType() {
        return this.szConstType;
    }

    public String getConstValue() {
        return this.szConstValue;
    }
}
