package altera.ipbu.cnx2hdl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class provide functionality to generate VHDL/ Verilog output Top level / shell module
 * using CNX information. 
 */
public class CnxDecoder {
	
	private final String _MODULE				= new String("MODULE: ");
	private final String _CONSTANT				= new String("CONSTANT: ");
	private final String _BUS_PORT				= new String("BUS_PORT: ");
	private final String _OPEN_PORT				= new String("OPEN_PORT: ");
	private final String _USED_PORT				= new String("USED_PORT: ");
	private final String _SYMBOL				= new String("SYMBOL: ");
	private final String _CONNECT				= new String("CONNECT: ");
	private final String _GENERATION			= new String("GENERATION: ");
	private final String _VERSION				= new String("VERSION: ");
	private final String _LIBRARY				= new String("LIBRARY: ");

	private static String	_ENTITYNAME;			//Entity Name, taken from the output file name
	private String	_BUS_MODULE_NAME;			//Bus module name passed as command line parameter
	private String	_OUTPUTTYPE;				//Output type; Could be Verilog, VHDL or AHDL
	private String	_COMMENTCHARS;				//Comment chars: for VHDL -- and for verilog //
	private String	_OUTPUT_GENERICS;			//Flag sets true if generics are req. to be outputed.
	private	static boolean	_SYMBOL_ONLY;		//Generate only the symbol files, no HDL output.
	private static boolean  _ENCRYPT_OUTPUT;	//Flag enables encryption of wrapper.
	private static String   _ENCRYPT_HDL_TYPE;  //Hdl type for encryption: VHDL, verilog or AHDL
	
	private String szCnxRetriveFooter 		= 	new String();
	private String szCnxRetriveHeader 		=  new String();

	private Vector vCnxModule 				=	new Vector();
	//Use cnxBusPort and cnxOpenPort for SOPC Map file manipulation
	private CnxUsedPort cnxBusPort;					
	private CnxUsedPort cnxOpenPort;				
	private CnxModule	cnxBusModule;				

	private CnxUsedPort cnxPort;				//Holds used ports of CNX File	
	private CnxConstantDecl cnxConstDecl 	=	new CnxConstantDecl();
	private CnxUsedPort cnxSignal			=	new CnxSignal();
	private CnxLibrary cnxLibrary			=	new CnxLibrary();
 	private CnxSignalConnect cnxConnect;		
	private String m_szProduct 				= 	"IP Toolbench (Netlist2HDL)";	

	/**
	 * Class Constructor, restores information from cnx file
  	 *
  	 */
	public CnxDecoder(String inputFile, String outputFile, String outputType) throws IOException
	{
		super();
		setOutputType(outputType);
		setCommentChars(outputType);
		
		if (_ENCRYPT_HDL_TYPE == null || _ENCRYPT_HDL_TYPE.length() < 1) _ENCRYPT_HDL_TYPE = CnxBase._VHDL;

		szCnxRetriveFooter += _COMMENTCHARS + " ============================================================" +
				JStaticMethods.NL;
		szCnxRetriveFooter += _COMMENTCHARS + " CNX file retrieval info" +
				JStaticMethods.NL;						
		szCnxRetriveFooter += _COMMENTCHARS + " ============================================================" +
				JStaticMethods.NL;						
		_ENTITYNAME		= 	new String(JStaticMethods.getFileName(outputFile));
		cnxPort 		= 	new CnxUsedPort(outputType);
		cnxConnect		=	new CnxSignalConnect(cnxPort);
		_SYMBOL_ONLY	=	false;

		FileInputStream inStream = new FileInputStream(inputFile);
		loadInputData(inStream);
		inStream.close();
	}
	
	public CnxDecoder(String outputFile, String outputType) 
	{
		setOutputType(outputType);
		setCommentChars(outputType);
		
		if (_ENCRYPT_HDL_TYPE == null || _ENCRYPT_HDL_TYPE.length() < 1) _ENCRYPT_HDL_TYPE = CnxBase._VHDL;

		_ENTITYNAME		= 	new String(JStaticMethods.getFileName(outputFile));
		cnxPort 		= 	new CnxUsedPort(outputType);
		cnxConnect		=	new CnxSignalConnect(cnxPort);
		_SYMBOL_ONLY	=	false;
	}
	
	public void addCnxModule(CnxModule module) {
		int index = JStaticMethods.findInVector(vCnxModule, module);
		if (index >= 0) return; //already added
		else vCnxModule.add(module); 
	}

	public void resetGenerator() 
	{
		vCnxModule.removeAllElements();
		cnxPort.resetVector();
		cnxSignal.resetVector();
		cnxConnect.resetVector();
	}
	
	public void addConstantDecl( CnxStructConst cnxStructConst) 
	{
		cnxConstDecl.addElement(cnxStructConst);
	}

	public CnxUsedPort getTopPorts() {
		return cnxPort;
	}

	public CnxUsedPort getTopSignal() {
		return cnxSignal;
	}

	public CnxConnect getTopConnect() {
		return cnxConnect;
	}

	public CnxLibrary getLibrary() {
		return cnxLibrary;
	}

	public void setProduct(String szProduct)
	{
		m_szProduct = szProduct;
	}
	
	public void setEntityName(String entityName) {
		_ENTITYNAME	=	entityName;
	}

	public void setEncryptFlag(boolean bFlag) {
		_ENCRYPT_OUTPUT = bFlag;
	}

	public void setEncryptHdlType(String hdl) {
		_ENCRYPT_HDL_TYPE = hdl;
	}

	/**
	 * Generate the output as per user selected <outputType>
	 * @param outputFile	Path of the HDL file to write
	 * @param outputType	Target language: VERILOG, AHDL, otherwise VHDL
	 */
	
	public void generateOutput(String outputFile, String outputType, String megawizName, boolean bSupressDAWarn, boolean bSuppressHeader) throws IOException
	{
		if( vCnxModule.size() > 0 ) 
		{
			FileOutputStream outStream = new FileOutputStream(outputFile);
			String szHeader = "";
			if( ! bSuppressHeader ) {
				szHeader = getOutputHeader( megawizName);
			} else {
				szHeader = getCopyRightMessage();
				szHeader+=JStaticMethods.NL;
			}
			outStream.write(szHeader. getBytes());
			if (outputType.equalsIgnoreCase(CnxBase._VERILOG))
			{
				generateVerilogOutput(outStream, outputType, bSupressDAWarn);
			}
			else if (outputType.equalsIgnoreCase(CnxBase._AHDL))
			{
				generateAHDLOutput(outStream, outputType);
			}
			else
			{
				generateVHDLOutput(outStream, outputType, bSupressDAWarn);
			}
			outStream.write(szCnxRetriveFooter.getBytes());
			outStream.close();
		}

	}

	public void generateEncryptedWrapper(String outputFile, String outputType, String megawizName) throws IOException {

		if ( _ENCRYPT_OUTPUT && vCnxModule.size() > 0) {
			
			int extension = outputFile.lastIndexOf('.');

			String encryptFile = outputFile.substring(0, extension)+"_enc"+getOutputExtension(_ENCRYPT_HDL_TYPE);
			FileInputStream inStream;
			if (outputType.equalsIgnoreCase(_ENCRYPT_HDL_TYPE)) { // simply use the outputFile
				inStream = new FileInputStream(outputFile);
			} else {

				FileOutputStream outStream = new FileOutputStream(encryptFile);	
				setCommentChars(_ENCRYPT_HDL_TYPE);

				String szHeader = _COMMENTCHARS + "megafunction wizard: %"+megawizName+"%" +
						JStaticMethods.NL;
				outStream.write(szHeader. getBytes());
				szHeader = getCopyRightMessage();
				outStream.write(szHeader. getBytes());
				if (_ENCRYPT_HDL_TYPE.equalsIgnoreCase(CnxBase._VERILOG))
				{
					generateVerilogOutput(outStream, _ENCRYPT_HDL_TYPE, false);
				}
				else if (_ENCRYPT_HDL_TYPE.equalsIgnoreCase(CnxBase._AHDL))
				{
					generateAHDLOutput(outStream, _ENCRYPT_HDL_TYPE);
				}
				else
				{
					generateVHDLOutput(outStream, _ENCRYPT_HDL_TYPE, false);
				}
				outStream.close();
				setCommentChars(outputType);
				inStream = new FileInputStream(encryptFile);
			} 
			
			byte[] data = new byte[inStream.available()];
			inStream.read(data);
			String szBuf = new String(data);
			inStream.close();
			
			try {
				if( CnxStatic.encryptfile(szBuf, encryptFile) < 1 ) {
					JOptionPane.showMessageDialog(null, "Error in encrypting the file!", "Error",
					JOptionPane.INFORMATION_MESSAGE );
					System.exit(-1);
				}
				
			} catch (SecurityException | UnsatisfiedLinkError se) {
				JOptionPane.showMessageDialog(null, se.toString(), "Runtime Exception!",
					JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}
		}
		
	}
	

	/**
	 *
	 * Generate a Perl script containg Pin declaration, Pin->width info in one hashmap;
	 * Generics->value map in a hash map. In addition to that info store Pin Name array.
	 */
	
	public void generateHASHOutput(String plOpFileName) throws IOException
	{
		if( vCnxModule.size() > 0 )
		{
			FileOutputStream outStream = new FileOutputStream(plOpFileName);
			generateHashMap(outStream);	
			outStream.close();
		}
		
	}


	/**
	 *
	 * Generate a Black Box / Empty module; mainly declarions of <Ports>
	 *
	 */
	public void generateBlackBoxOutput(String bbFileName) throws IOException
	{
		if( vCnxModule.size() > 0 )
		{
			FileOutputStream outStream = new FileOutputStream(bbFileName);
			generateBlackBox(outStream);	
			outStream.close();
		}
		
	}


	/**
	 *
	 * Generate a PTF Map file containg ports->properties;
	 */

	public void generatePTFOutput(String ptfOpFileName) throws IOException
	{
		if( vCnxModule.size() > 0 )
		{
			FileOutputStream outStream = new FileOutputStream(ptfOpFileName);
			generatePTFMap(outStream);	
			outStream.close();
		}
	}

	private void setOutputType(String outputType)
	{
		_OUTPUTTYPE	= outputType;
	}

	private void setCommentChars(String outputType)
	{
		if (outputType.equalsIgnoreCase(CnxBase._VERILOG))
		{
			_COMMENTCHARS= new String("// ");
		}
		else
		{
			_COMMENTCHARS= new String("-- ");
		}
	}

	/**
	 * Analyse the data coming from input stream; store it and expect output out of vector.
	 * @param inStream	Handler for cnx file
	 */
	
	private void loadInputData(FileInputStream inStream) throws IOException
	{
		String szLine = new String();
		int c = 0; 
		while (true)
		{
			c = inStream.read();
			if (-1 == c)
			{
				doPatternMatching(szLine);	//the last line may have no New Line Char
				break;   // quit on end-of-stream
			}
			else
			{	
				if (0x0A == c)			//0A is New Line Char
				{
					doPatternMatching(szLine);
					szLine= "";
				}
				else
				{
					szLine +=(char)c;
				}
			}
		} //endwhile
	}


	private void doPatternMatching( String szLine )
	{

		if(szLine.regionMatches(true, 0, _GENERATION, 0, _GENERATION.length()))
		{
			//Only a STANDARD generation produces HDL output; otherwise just the symbol
			if( JStaticMethods.findPattern(szLine, "STANDARD", 0, -1, true ) != -1 )
				_SYMBOL_ONLY	= false;
			else
				_SYMBOL_ONLY	= true;
			szCnxRetriveHeader+=_COMMENTCHARS + szLine + "\n";
		}
		else if(szLine.regionMatches(true, 0, _VERSION, 0, _VERSION.length()))
		{
			szCnxRetriveHeader+=_COMMENTCHARS + szLine + "\n";
		}
		else if (szLine.regionMatches(true, 0, _MODULE, 0, _MODULE.length()))
		{
			Vector v = JStaticMethods.splitOnChar(szLine.substring(_MODULE.length()), ' ');
			if (v.size() > 1)
				vCnxModule.addElement(new CnxModule((String)v.elementAt(1),
										(String)v.elementAt(0),
										_OUTPUTTYPE));
			else
				vCnxModule.addElement(new CnxModule("", 
										(String)v.elementAt(0),
										_OUTPUTTYPE));
			szCnxRetriveHeader+=_COMMENTCHARS + szLine + "\n";
		}
		else if (szLine.regionMatches(true, 0, _LIBRARY, 0, _LIBRARY.length()))
		{
			cnxLibrary.addLine(szLine.substring(_LIBRARY.length()));
			szCnxRetriveFooter+=_COMMENTCHARS + "Retrieval info: " + szLine + "\n";
		}
		else if (szLine.regionMatches(true, 0, _CONSTANT, 0, _CONSTANT.length()))
		{
			int i=0;
			while (i<vCnxModule.size())
			{
				if ( ((CnxModule)vCnxModule.elementAt(i)).
								addLine(szLine.substring(_CONSTANT.length()),
												JStaticMethods._TYPE_CONSTANT))
					break;
				i++;
			}
			szCnxRetriveFooter+=_COMMENTCHARS + "Retrieval info: " + szLine + "\n";
		}
		else if (szLine.regionMatches(true, 0, _USED_PORT, 0, _USED_PORT.length()))
		{
			cnxPort.addLine(szLine.substring(_USED_PORT.length()));
			szCnxRetriveFooter+=_COMMENTCHARS + "Retrieval info: " + szLine + "\n";
		}
		else if (szLine.regionMatches(true, 0, _CONNECT, 0, _CONNECT.length()))
		{
			processConnectLine(szLine.substring(_CONNECT.length()));
			szCnxRetriveFooter+=_COMMENTCHARS + "Retrieval info: " + szLine + "\n";
		}
		else if (szLine.regionMatches(true, 0, _SYMBOL, 0, _SYMBOL.length()))
		{
			//Symbol lines are not kept in the retrieval info
		}
		else if (szLine.length() > 5) //Ignores blank and very short lines
		{
			szCnxRetriveFooter+=_COMMENTCHARS + "Retrieval info: " + szLine + "\n";
		}
	}

	/**
	 * Called by doPatternMatching() in order to parse the connect line from the netlist file
	 * Format all pins through appropiate calss and store as field of class
	 */

	private void processConnectLine( String szLine )
	{
		Vector v = JStaticMethods.splitOnChar(szLine, ' ');
		int	_MIN_REQ_FIELDS	= 10;
		if( v.size() >= _MIN_REQ_FIELDS )
		{
			//Process the destination first
			String szDestModuleAlias = new String("");
			String szPortDestName = new String("");
			String szPortSourceName = new String("");
			String szSourceModuleAlias = new String("");
			String bInvertSource = JStaticMethods._FALSE;
			String bDestMegaFnSide = JStaticMethods._TRUE;
			String bSourceMegaFnSide = JStaticMethods._FALSE;
			int nAtCount = JStaticMethods.findCount((String)v.elementAt(0), '@', 0, -1);
			if( nAtCount < 1 )
				bDestMegaFnSide = JStaticMethods._FALSE;
			//Process the source now
			nAtCount = JStaticMethods.findCount((String)v.elementAt(5), '@', 0, -1);
			if( nAtCount > 0 )
				bSourceMegaFnSide = JStaticMethods._TRUE;
			char[] ignoreChar = new char[1];
			ignoreChar[0] = '!';
			Vector vAlias = JStaticMethods.splitOnChar((String)v.elementAt(0), '@', ignoreChar, 1);
			if( vAlias.size() > 1 )
			{
				szDestModuleAlias = (String)vAlias.elementAt(0);
				szPortDestName = (String)vAlias.elementAt(1);
			}
			else
				szPortDestName = (String)vAlias.elementAt(0);
			vAlias = JStaticMethods.splitOnChar((String)v.elementAt(5), '@', ignoreChar, 1);
			if( vAlias.size() > 1 )
			{
				szSourceModuleAlias = (String)vAlias.elementAt(0);
				szPortSourceName = (String)vAlias.elementAt(1);
				int n = JStaticMethods.findCount((String)v.elementAt(5), '!', 0, -1);
				if( n > 0 )
					bInvertSource = JStaticMethods._TRUE;
			}
			else
			{
				szPortSourceName = (String)vAlias.elementAt(0);
				int n = JStaticMethods.findCount((String)v.elementAt(5), '!', 0, -1);
				if( n > 0 )
					bInvertSource = JStaticMethods._TRUE;
			}

			helperAddConnect( szDestModuleAlias, szPortDestName, bDestMegaFnSide,
				szSourceModuleAlias, szPortSourceName, bSourceMegaFnSide,
				bInvertSource, v );
		}
	}
	
	private void helperAddConnect( String szDestModuleAlias, String szPortDestName, String bDestMegaFnSide,
		String szSourceModuleAlias, String szPortSourceName, String bSourceMegaFnSide, String bInvertSource,
		Vector v )
	{
		CnxStructPort cnxSourcePort = 
				new CnxStructPort(szPortSourceName.toLowerCase(),	//Not case sensitive
					(String)v.elementAt(6),
					(String)v.elementAt(7),
					(String)v.elementAt(8),
					(String)v.elementAt(9),
					cnxPort._OUTPUT,
					"");
		CnxStructPort cnxDestPort =
				new CnxStructPort(szPortDestName.toLowerCase(),	//Not case sensitive
					(String)v.elementAt(1),
					(String)v.elementAt(2),
					(String)v.elementAt(3),
					(String)v.elementAt(4),
					cnxPort._INPUT,
					"");
	

		cnxSourcePort.setHSize(JStaticMethods.addStrings(
			cnxSourcePort.getHSize(), cnxSourcePort.getLSize()));
		cnxSourcePort.setHWidth(JStaticMethods.addStrings(
			cnxSourcePort.getHWidth(), cnxSourcePort.getLWidth()));
		
		cnxDestPort.setHSize(JStaticMethods.addStrings(
			cnxDestPort.getHSize(), cnxDestPort.getLSize()));
		cnxDestPort.setHWidth(JStaticMethods.addStrings(
			cnxDestPort.getHWidth(), cnxDestPort.getLWidth()));
			
		if( bDestMegaFnSide.equals(JStaticMethods._TRUE))
		{
			if( bSourceMegaFnSide.equals(JStaticMethods._FALSE))
			{
				CnxStructPort cnxAddPort = new CnxStructPort(cnxDestPort);
				if( bInvertSource.equals(JStaticMethods._TRUE) )
				{
					cnxSourcePort=addSignalForPort(cnxSourcePort,bInvertSource,true);
				}
				//Find out if source is actually open, vcc, gnd or a number
				if( cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._OPEN)
						|| cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._VCC)
						|| cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._GND) || 
						JStaticMethods.isNumber(cnxSourcePort.getPortName()))
				{
					CnxStructPort tempPort	= new CnxStructPort(cnxDestPort);
					tempPort.setPortName(cnxSourcePort.getPortName());
					cnxSourcePort	= addSignalForPort(tempPort,bInvertSource,true);
				}
				for( int i=0; i < vCnxModule.size();i++ )
				{
					if (((CnxModule)vCnxModule.elementAt(i)).addPort(szDestModuleAlias, cnxAddPort))
					{
						//Add this port-source pair as Connection in the module
						((CnxModule)vCnxModule.elementAt(i)).addConnection(cnxDestPort, cnxSourcePort, JStaticMethods._FALSE);
						break;
					}
				}
			}
			else
			{
				//Both ends belong to megafunctions: link them through a signal
				int nDestModuleIndex = 0;
				int nSourceModuleIndex = 0;
				CnxStructPort cnxSigPort = addSignalForPort(cnxSourcePort, JStaticMethods._FALSE, false);
				CnxStructPort cnxDestSigPort = cnxSigPort;
				if( bInvertSource.equals(JStaticMethods._TRUE) )
				{
					cnxDestSigPort=addSignalForPort(cnxSigPort,bInvertSource,true);
				}
				for( int i=0; i < vCnxModule.size();i++ )
				{
					if (((CnxModule)vCnxModule.elementAt(i)).addPort(szSourceModuleAlias, cnxSourcePort))
						nSourceModuleIndex = i;
					if (((CnxModule)vCnxModule.elementAt(i)).addPort(szDestModuleAlias, cnxDestPort))
						nDestModuleIndex = i;
				}
				((CnxModule)vCnxModule.elementAt(nDestModuleIndex)).addConnection(cnxDestPort, cnxDestSigPort, JStaticMethods._FALSE);
				((CnxModule)vCnxModule.elementAt(nSourceModuleIndex)).addConnection(cnxSourcePort, cnxSigPort, JStaticMethods._FALSE);
			}
		}
		else if( bSourceMegaFnSide.equals(JStaticMethods._TRUE))
		{
			//bDestMegaFnSide is definitely false here; no need to check again
			CnxStructPort cnxSwap = cnxDestPort;
			cnxDestPort = cnxSourcePort;
			cnxSourcePort = cnxSwap;
			if( bInvertSource.equals(JStaticMethods._TRUE) )
			{
				CnxStructPort cnxSigPort = addSignalForPort(cnxSourcePort, JStaticMethods._FALSE, false);
				addConnection(cnxSourcePort, cnxSigPort, bInvertSource);
				cnxSourcePort = cnxSigPort;
			}
			for( int i=0; i < vCnxModule.size();i++ )
			{
				if (((CnxModule)vCnxModule.elementAt(i)).addPort(szSourceModuleAlias, cnxDestPort))
				{
					//Add this port-source pair as Connection in the module
					((CnxModule)vCnxModule.elementAt(i)).addConnection(cnxDestPort, cnxSourcePort, JStaticMethods._FALSE);
					break;
				}
			}

		}
		else
		{
			CnxStructPort port = cnxPort.getPort(cnxDestPort.getPortName());
			if( port==null ) {
				//Wire addition to be done: as Destination if not already stored !! Source->Destination
				cnxDestPort.setPortType("");	//Reset port type for signals
				cnxSignal.addElement(cnxDestPort);
				addConnection( cnxDestPort, cnxSourcePort, bInvertSource);
			} else {
				addConnection( cnxDestPort, cnxSourcePort, bInvertSource);
			}
		}
	}

	/**
	 * Public Method to add connect in the class wide container of the class
	 * @param cnxDestPort		Destination port
	 * @param cnxSourcePort		Source port
	 * @param flag				Inversion flag :- apply between source and dest
	 */
	public void addConnection( CnxStructPort cnxDestPort, CnxStructPort cnxSourcePort, String flag ) 
	{
		Vector v = new Vector();
		v.addElement(cnxDestPort);
		v.addElement(cnxSourcePort);
		v.addElement(flag);
		cnxConnect.addElement(v);
	}

	/**
	 * Public Method to add a <signal_wireN> in class wide signal container
	 * @param cnxSourcePort		Source Port
	 * @param bInvertSource		Inversion flag :- apply between source and signal
	 * @param bAddConnection	If true, also connects the signal to the source
	 */
	public CnxStructPort addSignalForPort(CnxStructPort cnxSourcePort,
											String bInvertSource, boolean bAddConnection)
	{
		CnxStructPort cnxSigPort = new CnxStructPort(cnxSourcePort);
		cnxSigPort.setPortName("signal_wire"+String.valueOf(cnxSignal.getSize()));
		cnxSigPort.setPortType("");	//Reset port type for signals
		cnxSigPort.setDefValue("");
		cnxSignal.addElement(cnxSigPort);
		if (bAddConnection) addConnection(cnxSigPort, cnxSourcePort, bInvertSource);
		return cnxSigPort;
	}

	/**
	 * Public Method to create an <open> port; it is not stored in the signal container
	 * @param cnxSourcePort		Source Port
	 * @param bInvertSource		Inversion flag :- apply between source and the open port
	 * @param bAddConnection	If true, also connects the open port to the source
	 */
	public CnxStructPort addSignalForUnconnectedPort(CnxStructPort cnxSourcePort,
										String bInvertSource, boolean bAddConnection)
	{
		CnxStructPort cnxSigPort = new CnxStructPort(cnxSourcePort);
		cnxSigPort.setPortName("open");
		cnxSigPort.setPortType("");
		cnxSigPort.setDefValue("");
		if (bAddConnection) addConnection(cnxSigPort, cnxSourcePort, bInvertSource);
		return cnxSigPort;
	}

	protected String getOutputExtension(String outputType)
	{
		if (outputType.equalsIgnoreCase(CnxBase._VERILOG))
		{
			return ".v";
		}
		else if (outputType.equalsIgnoreCase(CnxBase._AHDL))
		{
			return ".tdf";
		}
		else
		{
			return ".vhd";
		}
	}

	protected String getOutputHeader(String megawizName)
	{
		String	szHeader = new String("");
		if (megawizName.length() > 0 &&
			! megawizName.equalsIgnoreCase("none"))
			{
				szHeader = _COMMENTCHARS + "megafunction wizard: %"+megawizName+"%" +
								JStaticMethods.NL;
			}
		szHeader+=_COMMENTCHARS + "GENERATION: XML" +
						JStaticMethods.NL;

		szHeader+=szCnxRetriveHeader + JStaticMethods.NL;
	
		szHeader+=_COMMENTCHARS + "============================================================" +
						JStaticMethods.NL;

		szHeader+=_COMMENTCHARS + "Megafunction Name(s):" + JStaticMethods.NL;
		for( int i=0; i < vCnxModule.size(); i++ )
				szHeader+=_COMMENTCHARS + "\t\t\t" + ((CnxModule)vCnxModule.elementAt(i)).getModuleName() + JStaticMethods.NL;

		szHeader+=_COMMENTCHARS + "============================================================" +
						JStaticMethods.NL;

		szHeader+=getCopyRightMessage();
		szHeader+=JStaticMethods.NL;
	
		return szHeader;
	}

// Detect the current year and display the copyright dynamically
 private String getCopyRightMessage()
 {
  String szHeader = new String("");
   Calendar today=Calendar.getInstance();
  int year = today.get (Calendar.YEAR);
  String szThisYear=String.valueOf(year);

	szHeader+=_COMMENTCHARS + "Generated by " + m_szProduct + JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "************************************************************" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "THIS IS A WIZARD-GENERATED FILE. DO NOT EDIT THIS FILE!" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "************************************************************" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "Copyright (C) 1991-" + szThisYear + " Example Logic Inc." +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "Any megafunction design, and related net list (encrypted or decrypted)," +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "support information, device programming or simulation file, and any other" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "associated documentation or information provided by Example Logic or a partner" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "under Example Logic's Megafunction Partnership Program may be used only to" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "program PLD devices (but not masked PLD devices) from Example Logic.  Any other" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "use of such megafunction design, net list, support information, device" +
 	JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "programming or simulation file, or any other related documentation or" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "information is prohibited for any other purpose, including, but not" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "limited to modification, reverse engineering, de-compiling, or use with" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "any other silicon devices, unless such use is explicitly licensed under" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "a separate agreement with Example Logic or a megafunction partner.  Title to" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "the intellectual property, including patents, copyrights, trademarks," +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "trade secrets, or maskworks, embodied in any such megafunction design," +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "net list, support information, device programming or simulation file, or" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "any other related documentation or information provided by Example Logic or a" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "megafunction partner, remains with Example Logic, the megafunction partner, or" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "their respective licensors.  No other licenses, including any licenses" +
  JStaticMethods.NL;
	szHeader+=_COMMENTCHARS + "needed under any third party's intellectual property, are provided herein." +
  JStaticMethods.NL;

	return szHeader;
 }

	private void generateAHDLOutput(FileOutputStream outStream, String outputType) throws IOException
	{
		String szBody = new String("");
		for (int i=0; i<vCnxModule.size(); i++)
		{
			szBody += ((CnxModule)vCnxModule.elementAt(i)).getFunctionalDeclaration();
			szBody += JStaticMethods.NL;
		}
 
		szBody += cnxConstDecl.getDeclarationOutput(outputType);
		szBody += JStaticMethods.NL;
		szBody += "SUBDESIGN " + _ENTITYNAME + JStaticMethods.NL;
		szBody += "(" + JStaticMethods.NL;
		szBody += cnxPort.getDeclarationOutput(outputType);
		szBody += ")" + JStaticMethods.NL;
					 
		outStream.write(szBody.getBytes());

		szBody = "VARIABLE" + JStaticMethods.NL;

		//Get Wire Declaration
		szBody += cnxSignal.getDeclarationOutput(outputType);

		for (int i=0; i<vCnxModule.size(); i++)
		{
			szBody += ((CnxModule)vCnxModule.elementAt(i)).getDeclarationOutput(outputType);
		}

		szBody += JStaticMethods.NL;
		outStream.write(szBody.getBytes());
 
		szBody = "BEGIN" + JStaticMethods.NL;

		szBody += cnxConnect.getDefinationOutput(outputType);
		szBody += JStaticMethods.NL;
		for (int i=0; i<vCnxModule.size(); i++)
		{
			szBody += ((CnxModule)vCnxModule.elementAt(i)).getDefinationOutput(outputType);
		}
		szBody += "END;" + JStaticMethods.NL;

		outStream.write(szBody.getBytes());
	}

	private void generateVHDLOutput(FileOutputStream outStream, String outputType, boolean bSupressDAWarn)
									throws IOException
	{
		String szBody = new String("");
		//Generate Library Declarations
		szBody += cnxLibrary.getDeclarationOutput(outputType);

		szBody += JStaticMethods.NL + "ENTITY " + _ENTITYNAME + " IS" + JStaticMethods.NL;
		szBody += cnxConstDecl.getDeclarationOutput(outputType);
		szBody += cnxPort.getDeclarationOutput(outputType);
		szBody += "END " + _ENTITYNAME + ";" + JStaticMethods.DNL;
		szBody += "ARCHITECTURE SYN OF " + _ENTITYNAME + " IS" + JStaticMethods.DNL;
		//Get Wire Declaration
		szBody += cnxSignal.getDeclarationOutput(outputType);

		if (bSupressDAWarn) {
			szBody += "attribute altera_attribute : string;" + JStaticMethods.DNL;		
			szBody += "attribute altera_attribute of SYN: ARCHITECTURE is \"suppress_da_rule_internal=z100\";" + JStaticMethods.DNL;	
		}

		outStream.write(szBody.getBytes());

		for (int i=0; i<vCnxModule.size(); i++)
		{
			outStream.write(((CnxModule)vCnxModule.elementAt(i)).getDeclarationOutput(outputType).getBytes());
		}

		szBody = JStaticMethods.NL + "BEGIN" + JStaticMethods.NL;

		outStream.write(szBody.getBytes());

		outStream.write(cnxConnect.getDefinationOutput(outputType).getBytes());

		for (int i=0; i<vCnxModule.size(); i++)
		{
			outStream.write(((CnxModule)vCnxModule.elementAt(i)).getDefinationOutput(outputType).getBytes());
		}

		szBody = JStaticMethods.NL + "END SYN;" + JStaticMethods.DNL;
		outStream.write(szBody.getBytes());
	}

	private void generateVerilogOutput(FileOutputStream outStream, String outputType, boolean bSupressDAWarn)
			throws IOException 
	{
		String szBody = new String("");
		
		if (bSupressDAWarn) {	
			szBody+=  	JStaticMethods.NL + "module "+_ENTITYNAME + 
			" /* synthesis altera_attribute=\"suppress_da_rule_internal=z100\" */ (" + JStaticMethods.NL;
		} else {
			szBody+=  	JStaticMethods.NL + "module "+_ENTITYNAME +" (" + JStaticMethods.NL;
		}
		szBody+=  	cnxPort.getDeclarationOutput(outputType);
		szBody+=	");" + JStaticMethods.DNL;
		szBody+= cnxConstDecl.getDeclarationOutput(outputType);
     	szBody+=    JStaticMethods.NL;
		szBody+= 	cnxPort.getDefinationOutput(outputType);
		szBody+=    JStaticMethods.NL;
		//Declare the signals that no connection assigns; the others are declared by their wire line
		CnxUsedPort cnxWire = new CnxSignal();
		for (int i=0; i<cnxSignal.getSize(); i++)
		{
			boolean bAssigned = false;
			for (int j=0; j<cnxConnect.getSize(); j++)
			{
				if (cnxConnect.getDestPortAt(j).getPortName().equalsIgnoreCase(
						((CnxStructPort)cnxSignal.getElementAt(i)).getPortName())
						&& !cnxConnect.getSourcePortAt(j).getPortName().equalsIgnoreCase(CnxBase._OPEN))
					bAssigned = true;
			}
			if (!bAssigned)
				cnxWire.addElement((CnxStructPort)cnxSignal.getElementAt(i));
		}
		szBody+=  cnxWire.getDeclarationOutput(outputType);
		szBody+=  cnxConnect.getDefinationOutput(outputType);

		outStream.write(szBody.getBytes());
		
		for(int i=0; i<vCnxModule.size(); i++)
		{
			outStream.write(((CnxModule)vCnxModule.
							elementAt(i)).getDeclarationOutput(outputType).getBytes());
			outStream.write(((CnxModule)vCnxModule.
							elementAt(i)).getDefinationOutput(outputType).getBytes());
		}
		outStream.write(new String("endmodule"+JStaticMethods.NL).getBytes());
	}

	private void loadPortListData(FileInputStream inStream) throws IOException
	{
		String szLine = new String();
		int c = 0; 
		while (true)
		{
			c = inStream.read();
			if (-1 == c)
			{
				processPortListDataLine(szLine);	//the last line may have no New Line Char
				break;   // quit on end-of-stream
			}
			else
			{	
				if (0x0A == c)			//0A is New Line Char
				{
					processPortListDataLine(szLine);
					szLine= "";
				}
				else
				{
					szLine +=(char)c;
				}
			}
		} //endwhile
	}
/*
  processPortListDataLine :- Takes the data read from the port list file
  parse it and extract the pins which are listed as Bus_Port or Open_Port
*/

	private void processPortListDataLine( String szLine )
	{
		if(szLine.regionMatches(true, 0, _BUS_PORT, 0, _BUS_PORT.length()))
		{
			cnxBusPort.addLine(szLine.
							substring(_BUS_PORT.length()));
			cnxBusModule.addPort("bus",	cnxBusPort.getPort((String)JStaticMethods.
						splitOnChar(szLine.substring(_BUS_PORT.length()), ' ').elementAt(0)));
		}
		else if (szLine.regionMatches(true, 0, _OPEN_PORT, 0, _OPEN_PORT.length()))
		{
			cnxOpenPort.addLine(szLine.
							substring(_OPEN_PORT.length()));
		}
	}

	public void doSOPCPortAnalysis(String busModuleName,
															 String portListFile,
															 String outputGenerics) throws IOException
	{
		_BUS_MODULE_NAME	= new String(busModuleName);
		_OUTPUT_GENERICS	= new String(outputGenerics);
		cnxBusPort						= new CnxUsedPort(_OUTPUTTYPE);
		cnxOpenPort						= new CnxUsedPort(_OUTPUTTYPE);

		cnxBusModule = new CnxModule("bus", _BUS_MODULE_NAME, _OUTPUTTYPE);
		FileInputStream inStream = new FileInputStream(portListFile);
		loadPortListData(inStream);
		inStream.close();

		/*
			Process Work flow::-
			1.) Ports of cnxPort found neither among the OPEN_PORT nor the BUS_PORT entries are
					moved to the bus module with their direction reversed.
			2.) The connections of those ports, from cnxConnect or from the module list, are
					rerouted through the bus module, using new signals where needed.
			3.) The BUS_PORT entries are sorted, added back as top level ports and connected
					to the bus module.
		*/

		CnxUsedPort cnxHiddenPort	= new CnxUsedPort("");
		CnxUsedPort cnxCommonPorts	= new CnxUsedPort("");
 
		boolean		bFound = false;
		//1.
		for( int i=0; i < cnxPort.getSize(); i++ )
		{
			CnxStructPort cnxPortNode = (CnxStructPort)cnxPort.getElementAt(i); 
			bFound	= false;
			for( int j=0; j < cnxOpenPort.getSize(); j++ )
			{
				if( ((CnxStructPort)cnxOpenPort.getElementAt(j)).getPortName().equalsIgnoreCase(cnxPortNode.getPortName()) )
				{
					bFound	= true;
					break;
				}
			}
			
			if( ! bFound )
			{
				//need to check whether it is present in cnxBusPort
				for( int j=0; j < cnxBusPort.getSize(); j++ )
				{
					if( ((CnxStructPort)cnxBusPort.getElementAt(j)).getPortName().equalsIgnoreCase(
							cnxPortNode.getPortName()) )
					{
						cnxCommonPorts.addElement((CnxStructPort)cnxPort.getElementAt(i));
						bFound	= true;
						break;
					}
				}
			}
			
			if( ! bFound )
			{
				cnxHiddenPort.addElement(cnxPortNode);
				if( cnxPortNode.getPortType().equalsIgnoreCase(cnxPort._INPUT))
					cnxPortNode.setPortType(cnxPort._OUTPUT);
				else if( cnxPortNode.getPortType().equalsIgnoreCase(cnxPort._OUTPUT))
					cnxPortNode.setPortType(cnxPort._INPUT);
				cnxBusModule.addPort("bus", cnxPortNode);
				cnxPort.deleteElementAt(i);
				i	= -1;	//Begin a fresh search in the list
			}
		}
		
		int j;
		//2.
		for( int i=0; i < cnxHiddenPort.getSize(); i++ )
		{
			CnxStructPort cnxPortNode = (CnxStructPort)cnxHiddenPort.getElementAt(i); 
			for( j=0; j < cnxConnect.getSize(); j++ )
			{
				if( cnxConnect.getSourcePortAt(j).getPortName().equalsIgnoreCase(cnxPortNode.getPortName()))
				{
					if( cnxConnect.getConnectFlagAt(j).equalsIgnoreCase(JStaticMethods._TRUE))
					{
						CnxStructPort cnxSigPort = addSignalForPort(cnxConnect.getDestPortAt(j),
								JStaticMethods._FALSE, false);
						addConnection(cnxConnect.getDestPortAt(j), cnxSigPort, JStaticMethods._TRUE);
						cnxBusModule.addConnection(cnxPortNode, cnxSigPort, JStaticMethods._FALSE);
					}
					else
						cnxBusModule.addConnection(cnxPortNode, cnxConnect.getDestPortAt(j), JStaticMethods._FALSE);
					cnxConnect.deleteElementAt(j);
					j	= -1;	//Begin a fresh search in the list
				}
			}
			
			for( j=0; j < vCnxModule.size(); j++ )
			{
				int index	= ((CnxModule)vCnxModule.elementAt(j)).findConnectionMatch(cnxPortNode.getPortName());
				if( index > -1 )
				{
					CnxStructPort cnxSigPort = addSignalForPort(cnxPortNode,
								JStaticMethods._FALSE, false);
					((CnxModule)vCnxModule.elementAt(j)).modifyConnectionSource(index, cnxSigPort);
					cnxBusModule.addConnection(cnxPortNode, cnxSigPort, JStaticMethods._FALSE);
				}
			}
		}
		
		//3.
		for( int i=0; i < cnxCommonPorts.getSize(); i++ )
		{
			//Also sort it and then add
			cnxPort.deleteElement((CnxStructPort)cnxCommonPorts.getElementAt(i));
			cnxBusPort.addElement((CnxStructPort)cnxCommonPorts.getElementAt(i));
		}


//Sorting code for cnxBusPort
		if( cnxBusPort.getSize() > 0 )
		{
			CnxUsedPort sortedPorts	= new CnxUsedPort(_OUTPUTTYPE);
			sortedPorts.addElement((CnxStructPort)cnxBusPort.getElementAt(0));
			boolean bInserted	= false;
			for( int i=1; i<cnxBusPort.getSize(); i++ )
			{
				for( j=0; j<sortedPorts.getSize(); j++ )
				{
					if( ((CnxStructPort)sortedPorts.getElementAt(j)).getPortName().compareTo(
							((CnxStructPort)cnxBusPort.getElementAt(i)).getPortName()) > 0 )
					{
						bInserted	= true;
						sortedPorts.insertElementAt(
								(CnxStructPort)cnxBusPort.getElementAt(i),j);
						break;
					}
				}
				if( ! bInserted )
					sortedPorts.insertElementAt(
						(CnxStructPort)cnxBusPort.getElementAt(i), sortedPorts.getSize());
				bInserted	= false;
			}
			cnxBusPort	= sortedPorts;
		}
//Sorting code end

		//At last rebuild the module taking from module list
		for( int i=0; i < cnxBusPort.getSize(); i++ )
		{
			cnxPort.addElement((CnxStructPort)cnxBusPort.getElementAt(i));
			cnxBusModule.addConnection((CnxStructPort)cnxBusPort.getElementAt(i),
				(CnxStructPort)cnxBusPort.getElementAt(i), JStaticMethods._FALSE);
		}

		//The cnxBusModule is to be updated also with generic map
		cnxBusModule	= copyGenericMap(cnxBusModule);
		vCnxModule.addElement(cnxBusModule);
	}
 
	private CnxModule copyGenericMap(CnxModule myModule) {

		if  (_OUTPUT_GENERICS.equalsIgnoreCase(JStaticMethods._TRUE))
		{
			for(int i=0; i<vCnxModule.size(); i++)
			{
				((CnxModule)vCnxModule.elementAt(i)).copyGenericMap(myModule);
			}	
			return myModule;
		}
		return myModule;
	}
	private void generateHashMap(FileOutputStream outStream) throws IOException
	{
		String szData = new String("");
		szData+="#Megacore Ports and Parameters Map.................#" + JStaticMethods.NL;
		szData+="#Please donot modify or delete this file...........#" + JStaticMethods.NL;
		szData+="#Contains one array storing Port Names.............#" + JStaticMethods.NL;
		szData+="#Contains two hash tables port_map, generic_map....#" + JStaticMethods.NL;
		szData+="#Copyrights Example Logic Inc......................#" + JStaticMethods.NL;
		szData+="#IP Business Unit..................................#" + JStaticMethods.DNL;

		szData+="#Port array store all Port Names...................#" + JStaticMethods.NL;

		szData+="@ports = (" + JStaticMethods.NL;
		for( int i=0; i<cnxPort.getSize(); i++ )
		{
			szData+= "\t\t'" + ((CnxStructPort)cnxPort.getElementAt(i)).getPortName() + "'";
			if( i < cnxPort.getSize() - 1 )
				szData+= ",";
			szData+= JStaticMethods.NL;
		}
		szData+="\t);" + JStaticMethods.DNL;

		szData+="#Port map... maps Portname to Portwidth............#" + JStaticMethods.NL;
		szData+="%port_map = (" + JStaticMethods.NL;
		String portWidth = new String("");
		for( int i=0; i<cnxPort.getSize(); i++ )
		{
			szData+= "\t\t" + ((CnxStructPort)cnxPort.getElementAt(i)).getPortName();
			szData+= " => ";
			portWidth = JStaticMethods.substractStrings(((CnxStructPort)cnxPort.getElementAt(i)).getHWidth(),
					((CnxStructPort)cnxPort.getElementAt(i)).getLWidth());
			if (portWidth.equals("0"))
				portWidth = "1";
			szData+= portWidth;
			if( i < cnxPort.getSize() - 1 )
				szData+= ",";
			szData+= JStaticMethods.NL;
		}
		szData+="\t);" + JStaticMethods.DNL;

		szData+="#Generic map... maps Generic Name to Generic Width.#" + JStaticMethods.NL;
		szData+="%generic_map = (" + JStaticMethods.NL;

		CnxModule cnxTempMod	= new CnxModule("temp", "temp", CnxBase._VHDL);
		cnxTempMod								= copyGenericMap(cnxTempMod);
		szData+=cnxTempMod.getGenericHashMap();
		
		szData+="\t);" + JStaticMethods.NL;
		
		outStream.write(szData.getBytes());
	}
	
	private void generatePTFMap(FileOutputStream outStream) throws IOException
	{
		String szData = new String("");
		szData+="#Megacore Ports and Parameters Map.................#" + JStaticMethods.NL;
		szData+="#Please donot modify or delete this file...........#" + JStaticMethods.NL;
		szData+="#Copyrights Example Logic Inc......................#" + JStaticMethods.NL;
		szData+="#IP Business Unit..................................#" + JStaticMethods.DNL;

		szData+= "CLASS temp{" + JStaticMethods.DNL;
		szData+= "     PORT_WIRING" + JStaticMethods.NL;
		szData+= "          {" + JStaticMethods.NL;
		String portWidth = new String("");
		String direction = new String("");
		
		for(int i=0; i<cnxPort.getSize(); i++)
		{
			szData+= "          PORT " + ((CnxStructPort)cnxPort.getElementAt(i)).getPortName()
					+ JStaticMethods.NL;
			szData+="          {" + JStaticMethods.NL;
			szData+="               width = \"";	
			portWidth = JStaticMethods.substractStrings(((CnxStructPort)cnxPort.getElementAt(i)).getHWidth(),
					((CnxStructPort)cnxPort.getElementAt(i)).getLWidth());
			if (portWidth.equals("0"))
				portWidth = "1";
			szData+= portWidth + "\";" + JStaticMethods.NL;
			
			szData+= "               direction = \"";
			if(((CnxStructPort)cnxPort.getElementAt(i)).getPortType().equalsIgnoreCase
				(cnxPort._INPUT))
				direction="input";
			else if(((CnxStructPort)cnxPort.getElementAt(i)).getPortType().equalsIgnoreCase
				(cnxPort._OUTPUT))
				direction="output";
			else
				direction="inout";
			szData+= direction + "\";" + JStaticMethods.NL;
			szData+= "          }" + JStaticMethods.NL;
		}
		szData+="     }" + JStaticMethods.DNL;
		
		szData+="     GENERIC_MAP" + JStaticMethods.NL;
		szData+="     {" + JStaticMethods.NL;
		CnxModule cnxTempMod	= new CnxModule("temp", "temp", CnxBase._VHDL);
		cnxTempMod								= copyGenericMap(cnxTempMod);
		szData+=cnxTempMod.getGenericPTFMap();
		
		szData+="     }" + JStaticMethods.NL;
		szData+="}" + JStaticMethods.NL;
		
		outStream.write(szData.getBytes());
	}

	/**
  	 * Generate a Black Box for verilog core; only port declaration; output would be
	 * in verilog only
	 */
	private void generateBlackBox(FileOutputStream outStream) throws IOException
	{
		String szBody = new String("");

		//Save the orginal comment chars & put in the backup
		String backupCommentChars = new String(_COMMENTCHARS);
		_COMMENTCHARS = "// ";
		//The verilog black box file is having a copy right statement for verilog only
		szBody+=getCopyRightMessage();
		//Get back to the orginal comment chars
		_COMMENTCHARS = backupCommentChars;

		szBody+=  	JStaticMethods.NL + "module "+_ENTITYNAME +" (" + JStaticMethods.NL;
		szBody+=	cnxPort.getDeclarationOutput(CnxBase._VERILOG);
		szBody+=	");" + JStaticMethods.DNL;
		szBody+= 	cnxPort.getDefinationOutput(CnxBase._VERILOG);
		szBody+=	"endmodule" + JStaticMethods.NL;


		outStream.write(szBody.getBytes());
	}

	
	static public void ShowHelp()
	{
		System.out.println("Welcome to Cnx2Hdl converter: A handy tool for CNX Netlist to "+
				"Verilog/VHDL HDL Translation.");
		System.out.println("Copyrights Example Logic Inc." +
				" Developed by IP Business Unit, Software Group.");
		System.out.println("Usage Cnx2Hdl -<options> <*inputCnxFile> <*outputHdlFile> <*hdlType>"+
				" <BusComponent> <PortListFile> <HashMapFile> <PTFMapFile> <BlackBoxFile>");
		System.out.println("Options: Should maintain the order of specifying options.");
		System.out.println("e.g. for Bus component coupled output with PTFMap , BB req. "+
				"specify '-gapb'");
		System.out.println("\tg :- Add Generic Map to the Bus component.");
		System.out.println("\ta :- Generate Bus component and tie it in between Toplevel &"+
				" Megacore.");
		System.out.println("\t     <BusComponent> & <PortListFile> are req. arguments.");
		System.out.println("\th :- Generate a Perl script containing Topelevel Port list, Port-Width");
		System.out.println("\t     Map, Generics-Value Map. <HashMapFile> is req.");
		System.out.println("\tp :- Generate PTF formated Ports and Generic Map. <PTFMapFile> is req.");
		System.out.println("\tb :- Generate a Black Box / Empty Module in Verilog HDL." +
				" <BlackBoxFile>");
		System.out.println("\t     is required argument.");
		System.out.println("");
		System.out.println("<inputCnxFile> Megawizard Generated CNX File PathName. e.g. "+
											 "'C:\\MyDesign\\MyCore.cnx'");
		System.out.println("");
		System.out.println("<outputHdlFile> Cnx2Hdl generated HDL file pathname, could be in "+
				"Verilog HDL or VHDL format. e.q. 'C:\\MyDesign\\MyCore.vhd'");
		System.out.println("");
		System.out.println("<hdlType> Specify VERILOG or VHDL for req. HDL output.");
		System.out.println("");
		System.out.println("<AvalonComponent> Specify the Bus Component Name for your Megacore. "+
				"e.g. 'reed_solomon_avalon'");
		System.out.println("");
		System.out.println("<PortListFile> A Cnx format Expected Top Level port netlist."+
				" List all ports as either BUS_PORT or OPEN_PORT similar to USED_PORT in CNX");
		System.out.println("");
		System.out.println("<HashMapFile> Output Perl Script File Name.");
		System.out.println("");
		System.out.println("<PTFMapFile> Output PTF Map File name.");
		System.out.println("");
		System.out.println("<BlackBoxFile> Output Verilog HDL Black Box or Empty top level Module");
		System.out.println("");
		System.out.println("Note: CNX file name will become toplevel entity name. Also * "+
				"arguments are must arguments.");
		System.out.println("Please refer to Readme.txt for more information.");
	}
	
	public void generateSymbol(String outputHdlFile) throws IOException
	{
		String szSymbolData = new String("");

		int extension = outputHdlFile.lastIndexOf('.');
		String path = outputHdlFile.substring(0, extension) + ".bsf";
		FileOutputStream outStream =	new FileOutputStream(path);

		//Save the orginal comment chars & put in the backup
		String backupCommentChars = new String(_COMMENTCHARS);

		szSymbolData+= "/*" + JStaticMethods.NL;
		szSymbolData+= "Generated through CNX2HDL Converter version 1.1" + JStaticMethods.NL;
		szSymbolData+= "*/" + JStaticMethods.NL;
		
		_COMMENTCHARS = "";
		szSymbolData+= "/*" + JStaticMethods.NL;
		szSymbolData+= getCopyRightMessage();
		
		szSymbolData+="*/" + JStaticMethods.NL;
		
		_COMMENTCHARS = backupCommentChars;

		szSymbolData+="(header \"symbol\" (version \"1.1\"))" + JStaticMethods.NL;
		szSymbolData+="(symbol" + JStaticMethods.NL;
		szSymbolData+=	cnxPort.getSymbolText(_ENTITYNAME, "inst");
		szSymbolData+=")" + JStaticMethods.NL;

		outStream.write(szSymbolData.getBytes());
		outStream.close();		
	}

	public void generateComponentDeclaration(String outputHdlFile) throws IOException {

		String szCompData = new String("");

		int extension = outputHdlFile.lastIndexOf('.');
		String path = outputHdlFile.substring(0, extension) + ".cmp";
		FileOutputStream outStream =	new FileOutputStream(path);

		//Save the orginal comment chars & put in the backup
		String backupCommentChars = new String(_COMMENTCHARS);
		_COMMENTCHARS = "-- ";

		szCompData+=getCopyRightMessage();
		
		szCompData+=  	JStaticMethods.NL + "component "+_ENTITYNAME + 
				JStaticMethods.NL;
		szCompData+=	cnxPort.getDeclarationOutput(CnxBase._VHDL);
		szCompData+=	"end component;" + JStaticMethods.NL;
		_COMMENTCHARS = backupCommentChars;

		outStream.write(szCompData.getBytes());
		outStream.close();		
	}

	public void generateAhdlIncludeFile(String outputHdlFile) throws IOException {

		String szInclude = new String("");

		int extension = outputHdlFile.lastIndexOf('.');
		String path = outputHdlFile.substring(0, extension) + ".inc";
		FileOutputStream outStream =	new FileOutputStream(path);

		//Save the orginal comment chars & put in the backup
		String backupCommentChars = new String(_COMMENTCHARS);
		_COMMENTCHARS = "-- ";

		szInclude+=getCopyRightMessage();
		szInclude+=JStaticMethods.NL;
		
		szInclude+=cnxPort.getAhdlIncludeOutput(_ENTITYNAME);

		_COMMENTCHARS = backupCommentChars;

		outStream.write(szInclude.getBytes());
		outStream.close();		
	}

	public void generateInstantHdlOutput(String outputHdlFile, String outputType) throws IOException {

		if (outputType.equalsIgnoreCase(CnxBase._AHDL)) return;

		int extension = outputHdlFile.lastIndexOf('.');
		String path = outputHdlFile.substring(0, extension) + "_inst" + getOutputExtension(outputType);
		FileOutputStream outStream =	new FileOutputStream(path);

		CnxModule cnxMod = new CnxModule("", _ENTITYNAME, outputType);
		for (int i=0; i < cnxPort.getSize(); i++) {
			CnxStructPort cnxDestPort = (CnxStructPort)cnxPort.getElementAt(i);
			CnxStructPort cnxSourcePort = new CnxStructPort(cnxDestPort);
			cnxMod.addPort("", cnxDestPort);
			cnxSourcePort.setPortName(cnxSourcePort.getPortName()+"_sig");
			cnxMod.addConnection(cnxDestPort, cnxSourcePort, JStaticMethods._FALSE);
		}
		
		outStream.write(getCopyRightMessage().getBytes());
		if (outputType.equalsIgnoreCase(CnxBase._VERILOG))
			outStream.write(cnxMod.getDeclarationOutput(CnxBase._VERILOG).getBytes());
		else
			outStream.write(cnxMod.getDefinationOutput(CnxBase._VHDL).getBytes());
		outStream.close();		
	}

/*-------------------------------------------------------------------------------------------
  With more than four arguments:
			<options> <inputCnxFile> <outputHdlFile> <hdlType> <megawizName> <OtherArgs>
			the options select the extra outputs (see ShowHelp).
  Otherwise:
			<inputCnxFile> [outputHdlFile] [hdlType] [megawizName], or -help.
-------------------------------------------------------------------------------------------
*/

	public static void main(String[] argv)
	{
		String inputFile		= new String("");
		String outputFile		= new String("");
		String hdlType			= new String("");
		String megawizName		= new String("");
		String genericsFlag		= new String(JStaticMethods._FALSE);
			
		_ENCRYPT_OUTPUT = false;
		_ENCRYPT_HDL_TYPE = CnxBase._VHDL;
		
		try{
			if (argv.length > 4)
			{
				int counter=5;
				String flags = argv[0];
					inputFile = argv[1];
				outputFile	= argv[2];
				hdlType		= argv[3];
				megawizName	= argv[4];
				CnxDecoder cnxDecoder = new CnxDecoder(inputFile, outputFile, hdlType);
				if (JStaticMethods.findPattern(flags, "g", 0, -1, true ) != -1)
				{
					genericsFlag	= JStaticMethods._TRUE;
				}
				cnxDecoder._OUTPUT_GENERICS = genericsFlag;
		
				if (JStaticMethods.findPattern(flags, "a", 0, -1, true ) != -1)
				{
					String avalon_comp = argv[counter++];
					String portListFile = argv[counter++];
					cnxDecoder.doSOPCPortAnalysis(
						avalon_comp,
						portListFile,
						genericsFlag);
				}
				if (JStaticMethods.findPattern(flags, "h", 0, -1, true ) != -1)
				{
					String hashOpFile = argv[counter++];
					cnxDecoder.generateHASHOutput(hashOpFile);
				}
				if (JStaticMethods.findPattern(flags, "p", 0, -1, true ) != -1)
				{
					String ptfOpFile = argv[counter++];
					cnxDecoder.generatePTFOutput(ptfOpFile);
				}
				if (JStaticMethods.findPattern(flags, "b", 0, -1, true ) != -1)
				{
					String blackBoxOpFile = argv[counter++];
					cnxDecoder.generateBlackBoxOutput(blackBoxOpFile);
				}
				if (JStaticMethods.findPattern(flags, "e", 0, -1, true ) != -1)
				{
					try {
						System.loadLibrary("ep_ip_cnx_hdl"); // This loads ep_ip_cnx_hdl.dll on Windows
					} catch (Exception | UnsatisfiedLinkError ie) {
						System.err.println("Failed to loadLibrary ep_ip_cnx_hdl");
					} 
					_ENCRYPT_OUTPUT = true;
				}
				if (JStaticMethods.findPattern(flags, "v", 0, -1, true ) != -1)
				{
					_ENCRYPT_HDL_TYPE = CnxBase._VERILOG;
				}
				if (JStaticMethods.findPattern(flags, "l", 0, -1, true ) != -1)  // lowercase L
				{
					_ENCRYPT_HDL_TYPE = CnxBase._AHDL;
				}

				cnxDecoder.generateOutput(outputFile, hdlType, megawizName, false, false);
				cnxDecoder.generateEncryptedWrapper(outputFile, hdlType, megawizName);
				if ( hdlType.equalsIgnoreCase(CnxBase._VHDL) )
					cnxDecoder.generateComponentDeclaration(outputFile);
				cnxDecoder.generateAhdlIncludeFile(outputFile);
				cnxDecoder.generateInstantHdlOutput(outputFile, hdlType);
				cnxDecoder.generateSymbol(outputFile);
			}
			else if (argv.length > 0) {

				inputFile = argv[0];
				if (inputFile.equalsIgnoreCase("-help")) {
					ShowHelp();
				}
				else
				{
					outputFile = new String("output.hdl");
					hdlType	= CnxBase._VHDL;
					megawizName	= "";

					if (argv.length > 1) outputFile	= argv[1];
					if (argv.length > 2) hdlType = argv[2];
					if (argv.length > 3) megawizName = argv[3];

					CnxDecoder cnxDecoder = new CnxDecoder(inputFile, outputFile, hdlType);

					if (! _SYMBOL_ONLY )
						cnxDecoder.generateOutput(outputFile, hdlType, megawizName, false, false);
					cnxDecoder.generateComponentDeclaration(outputFile);
					cnxDecoder.generateAhdlIncludeFile(outputFile);
					cnxDecoder.generateInstantHdlOutput(outputFile, hdlType);
					cnxDecoder.generateSymbol(outputFile);
				}
			}
			else {
				ShowHelp();
			}
		}
		catch (IOException ie)
		{
			JOptionPane.showMessageDialog(null, ie.getMessage(), "Cnx2dl IO Error",
							JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}




}
