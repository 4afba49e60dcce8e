package altera.ipbu.cnx2hdl;

import java.math.BigInteger;
import java.util.Vector;

/**
 * String and number helpers shared by the converter classes. Numbers are kept as decimal strings,
 * as the port bounds are.
 */
public class JStaticMethods
{
    public static final String NL = "\n";
    public static final String DNL = NL + NL;
    public static final String _TRUE = "TRUE";
    public static final String _FALSE = "FALSE";

    /**
     * Line type that CnxModule.addLine stores as a constant.
     */
    public static final int _TYPE_CONSTANT = 1;

    public static Vector splitOnChar(String szLine, char separator)
    {
        return splitOnChar(szLine, separator, new char[0], 0);
    }

    /**
     * Splits szLine on separator, leaving out empty tokens. The first nCount characters of
     * ignoreChars are dropped from the tokens, and a separator that stands between one of them and
     * its next occurrence does not split: "A \"B C\"" split on ' ' ignoring '"' gives A and B C.
     */
    public static Vector splitOnChar(String szLine, char separator, char[] ignoreChars, int nCount)
    {
        Vector vTokens = new Vector();
        String szToken = new String("");
        int nClose = -1;
        for (int i = 0; i < szLine.length(); i++)
        {
            char c = szLine.charAt(i);
            boolean bIgnore = false;
            for (int j = 0; j < nCount && j < ignoreChars.length; j++)
            {
                if (c == ignoreChars[j])
                    bIgnore = true;
            }
            if (bIgnore)
            {
                if (nClose == i)
                    nClose = -1;
                else if (nClose < i)
                    nClose = szLine.indexOf(c, i + 1);
            }
            else if (c == separator && nClose < i)
            {
                if (szToken.length() > 0)
                    vTokens.addElement(szToken);
                szToken = "";
            }
            else
            {
                szToken += c;
            }
        }
        if (szToken.length() > 0)
            vTokens.addElement(szToken);
        return vTokens;
    }

    public static String addStrings(String szFirst, String szSecond)
    {
        return new BigInteger(szFirst.trim()).add(new BigInteger(szSecond.trim())).toString();
    }

    public static String substractStrings(String szFirst, String szSecond)
    {
        return new BigInteger(szFirst.trim()).subtract(new BigInteger(szSecond.trim())).toString();
    }

    public static String getMaxString(String szFirst, String szSecond)
    {
        return new BigInteger(szFirst.trim()).compareTo(new BigInteger(szSecond.trim())) >= 0 ? szFirst : szSecond;
    }

    public static String getMinString(String szFirst, String szSecond)
    {
        return new BigInteger(szFirst.trim()).compareTo(new BigInteger(szSecond.trim())) <= 0 ? szFirst : szSecond;
    }

    public static boolean isNumber(String szValue)
    {
        return szValue.trim().matches("[0-9]+");
    }

    /**
     * Index of the first match of szPattern that lies within [nStart, nEnd), nEnd -1 meaning the
     * end of szLine, or -1 when there is none.
     */
    public static int findPattern(String szLine, String szPattern, int nStart, int nEnd, boolean bIgnoreCase)
    {
        if (nEnd < 0 || nEnd > szLine.length())
            nEnd = szLine.length();
        for (int i = Math.max(nStart, 0); i + szPattern.length() <= nEnd; i++)
        {
            if (szLine.regionMatches(bIgnoreCase, i, szPattern, 0, szPattern.length()))
                return i;
        }
        return -1;
    }

    /**
     * How often c stands within [nStart, nEnd), nEnd -1 meaning the end of szLine.
     */
    public static int findCount(String szLine, char c, int nStart, int nEnd)
    {
        if (nEnd < 0 || nEnd > szLine.length())
            nEnd = szLine.length();
        int nCount = 0;
        for (int i = Math.max(nStart, 0); i < nEnd; i++)
        {
            if (szLine.charAt(i) == c)
                nCount++;
        }
        return nCount;
    }

    /**
     * The file name without its folders and extension: C:\MyDesign\MyCore.vhd gives MyCore.
     */
    public static String getFileName(String szPath)
    {
        String szName = szPath.substring(Math.max(szPath.lastIndexOf('/'), szPath.lastIndexOf('\\')) + 1);
        int nDot = szName.lastIndexOf('.');
        if (nDot > 0)
            szName = szName.substring(0, nDot);
        return szName;
    }

    public static int findInVector(Vector v, Object o)
    {
        return v.indexOf(o);
    }
}
