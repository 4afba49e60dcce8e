package altera.ipbu.cnx2hdl;

/**
 * Java side of the native encryption library ep_ip_cnx_hdl, which main loads for the e flag.
 */
public class CnxStatic {
    /**
     * Writes szText, encrypted, to szFileName. Returns the count written; below 1 means failure.
     */
    public static native int encryptfile(String szText, String szFileName);
}
