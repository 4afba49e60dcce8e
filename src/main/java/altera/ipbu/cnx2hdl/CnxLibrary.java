/*
 * Collects VHDL library clauses and their packages, starting with IEEE std_logic_1164, and prints
 * each as "library X;" followed by one "use X.pkg.all;" line per package. addElement takes a
 * parsed line whose first field is the library and whose remaining fields are its packages,
 * merging into an existing entry of the same name. The NO_DEFAULT_LIB marker instead removes
 * std_logic_1164 and drops IEEE once it has no packages left. Only VHDL output produces text;
 * other output types give an empty string.
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

/**
 * Outputs the library declaration for VHDL.
 * 
 */
public class CnxLibrary extends CnxBase {
	
	private Vector vLibrary = new Vector(3);
	
	private static final String NO_DEFAULT_LIB = "NO_DEFAULT_LIB";
	private static final String IEEE="IEEE";
	private static final String STD_LOGIC_1164="std_logic_1164";

	/**
	 * Pairs one library name with its package list; addPackage skips a package already present (by
	 * equals), so packages print in first-added order.
	 */
	private class CnxLibraryEntry
	{
		private String m_szLibrary;
		private Vector m_packageList;
		
		public CnxLibraryEntry(String szLibrary, Vector packageList)
		{
			m_szLibrary = szLibrary;
			m_packageList = packageList;
			
			if (packageList == null)
			{
				m_packageList = new Vector(2);
			}
		}
		
		public String getLibrary()
		{
			return m_szLibrary;
		}
		public Vector getPackageList()
		{
			return m_packageList;
		}
		
		public boolean equal(String szLibrary)
		{
			return getLibrary().equals(szLibrary);
		}
		
		public void addPackage(String szPackage)
		{
			if (!isAdded(szPackage))
				m_packageList.add(szPackage);
		}
		
		public boolean isAdded(String szPackage)
		{
			for (int i=0; i<m_packageList.size(); i++)
			{
				if (m_packageList.get(i).equals(szPackage))
					return true;
			}
			return false;
			
		}
		
		public void addPackageListVector(Vector v)
		{
			for (int i=0; i<v.size(); i++)
			{
				addPackage((String)v.get(i));
			}
		}
		
		public void removePackage(String szPackage)
		{
			m_packageList.remove(szPackage);
		}
	}
	
	public CnxLibrary()
	{
		_MIN_REQ_FIELDS = 1;  // minimum number of required fields for LIBRARY parsing to succeed

		Vector v = new Vector(1);
		v.add(STD_LOGIC_1164);
		
		vLibrary.add(new CnxLibraryEntry(IEEE, v));
	}

	
	public void addElement(Vector v) {
				
		String szLibrary = (String)v.get(0);
		
		if (szLibrary.equals(NO_DEFAULT_LIB))
		{
			CnxLibraryEntry lib = getLibrary(IEEE);
			
			if (lib != null)
			{
				lib.removePackage(STD_LOGIC_1164);
				
				// IEEE is kept when other packages were added to it, so those still get their use
				// lines.
				if (lib.getPackageList().size() < 1)
				{
					vLibrary.remove(lib);
				}
			}
		}		
		else
		{
			// Strips the library name so the rest of v holds only packages; a new entry keeps this
			// same Vector as its package list.
			v.remove(0);
			
			CnxLibraryEntry lib = getLibrary(szLibrary); 
			if ( lib != null)
			{
				lib.addPackageListVector(v);
			}
			else
			{
				vLibrary.add(new CnxLibraryEntry(szLibrary, v));
			}
		}
	}

	private CnxLibraryEntry getLibrary(String library)
	{
		for (int i=0; i<vLibrary.size(); i++)
		{
			if (((CnxLibraryEntry)vLibrary.get(i)).equal(library))
				return (CnxLibraryEntry)vLibrary.get(i);
		}
		
		return null;
	}
	
	public String getDefinationOutput(String outputType)
	{
		return "";
	}
	
	public String getDeclarationOutput(String outputType) {

		String szBlock = "";

		if (outputType.equalsIgnoreCase(_VHDL))
		{	
			// With only the defaults this yields "library IEEE;" then "use
			// IEEE.std_logic_1164.all;", in insertion order.
			for (int i=0; i<vLibrary.size(); i++)
			{
				CnxLibraryEntry lib = (CnxLibraryEntry)vLibrary.get(i);
				
				szBlock += "library " + lib.getLibrary() + ";" + JStaticMethods.NL; 
				
				for (int j=0; j<lib.getPackageList().size(); j++)
				{
					szBlock += "use " + lib.getLibrary() + "." + lib.getPackageList().get(j).toString() + ".all;" + JStaticMethods.NL; 				
				}
			}

			return szBlock;
		}
		else
		{
			return szBlock;
		}
	}
}
