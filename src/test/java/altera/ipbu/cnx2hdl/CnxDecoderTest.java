/*
 * Checks the CNX-to-HDL converter from end to end. Each test writes CNX text through
 * CnxTestBase.convert, runs CnxDecoder.main and compares the written files after read has folded
 * white space, so the expected strings use single spaces. Most tests start from COUNTER_CNX and
 * append lines to it, while one builds the design through the decoder and module methods and calls
 * generateOutput itself. Every test gets a fresh temporary folder, so out.vhd and its side files
 * start absent.
 */
package altera.ipbu.cnx2hdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CnxDecoderTest extends CnxTestBase {

    @Test
    public void writesVhdlWrapperAndSideFiles() throws Exception {
        // The fourth argument, wiz, is the text that appears between the percent signs of the
        // wizard header line checked next.
        convert(COUNTER_CNX, "vhd", "VHDL", "wiz");
        String vhd = read("out.vhd");
        assertTrue(vhd.startsWith("-- megafunction wizard: %wiz% -- GENERATION: XML -- GENERATION: STANDARD"));
        // cnt_en was declared with VCC as its default and so gets := '1' in the entity, while
        // clock, declared NODEFVAL, gets no default.
        assertTrue(vhd.contains("library IEEE; use IEEE.std_logic_1164.all; ENTITY out IS PORT ( clock : IN STD_LOGIC;"
                + " cnt_en : IN STD_LOGIC := '1' ; q : OUT STD_LOGIC_VECTOR (7 DOWNTO 0) ); END out;"));
        assertTrue(vhd.contains("SIGNAL signal_wire0 : STD_LOGIC;"));
        assertTrue(vhd.contains("COMPONENT lpm_counter GENERIC ( LPM_WIDTH : NATURAL; DEVICE_FAMILY : STRING );"));
        // The inverted cnt_en, the GND tie and the constant 10 each get a signal_wire numbered 0
        // to 2 in CONNECT order. clock and q, wired straight to top ports, map to them directly.
        // LPM_WIDTH is written bare and DEVICE_FAMILY quoted, following their NUMERIC and STRING
        // types.
        assertTrue(vhd.contains("lpm_counter_inst : lpm_counter GENERIC MAP ( LPM_WIDTH => 8, DEVICE_FAMILY => \"Family II\" )"
                + " PORT MAP ( clock => clock, cnt_en => signal_wire0, aclr => signal_wire1, data => signal_wire2, q => q );"));
        assertTrue(vhd.contains("-- Retrieval info: CONNECT: @clock 0 0 0 0 clock 0 0 0 0"));
        // The same run also writes .cmp, .inc, _inst.vhd and .bsf files, named after the output
        // file.
        assertTrue(read("out.cmp").contains("component out PORT ( clock : IN STD_LOGIC;"));
        assertTrue(read("out.inc").contains("FUNCTION out ( clock, cnt_en ) RETURNS ( q[7..0] );"));
        assertTrue(read("out_inst.vhd").contains("out_inst : out PORT MAP ( clock => clock_sig,"));
        assertTrue(read("out.bsf").contains("(text \"q[7..0]\""));

        convert(COUNTER_CNX.trim(), "vhd", "VHDL");     // the last line has no new line
        assertTrue(read("out.vhd").contains("data => signal_wire2, q => q );"));
    }

    @Test
    public void writesVerilogWrapper() throws Exception {
        convert(COUNTER_CNX, "v", "VERILOG", "wiz");
        String v = read("out.v");
        assertTrue(v.startsWith("// megafunction wizard: %wiz%"));
        assertTrue(v.contains("module out ( clock, cnt_en, q); input clock; input cnt_en; output [7:0] q;"));
        // In Verilog the constant 10 on the 8-bit data port becomes 8'h0a, GND becomes 1'b0 and
        // the inverted source uses !.
        assertTrue(v.contains("wire signal_wire0 = !cnt_en ; wire signal_wire1 = 1'b0; wire [7:0] signal_wire2 = 8'h0a;"));
        assertTrue(v.contains("lpm_counter lpm_counter_inst( .clock(clock), .cnt_en(signal_wire0),"));
        assertTrue(v.contains("defparam lpm_counter_inst.LPM_WIDTH = 8, lpm_counter_inst.DEVICE_FAMILY = \"Family II\"; endmodule"));
        // The instance template connects each top port to a name ending in _sig.
        assertTrue(read("out_inst.v").contains("out out_inst( .clock(clock_sig), .cnt_en(cnt_en_sig), .q(q_sig));"));
        assertTrue(exists("out.cmp") && exists("out.inc") && exists("out.bsf"));
    }

    @Test
    public void writesAhdlWrapperWithoutInstFile() throws Exception {
        convert(COUNTER_CNX, "tdf", "AHDL", "wiz");
        String tdf = read("out.tdf");
        // The FUNCTION prototype lists every connected input, including aclr and data, which are
        // not top ports, and it lists the parameters under WITH.
        assertTrue(tdf.contains("FUNCTION lpm_counter( clock, cnt_en, aclr, data[7..0] ) WITH ( LPM_WIDTH, DEVICE_FAMILY )"
                + " RETURNS ( q[7..0] );"));
        assertTrue(tdf.contains("SUBDESIGN out ( clock : INPUT ; cnt_en : INPUT = VCC; q[7..0] : OUTPUT ; )"));
        assertTrue(tdf.contains("VARIABLE signal_wire0 : NODE ;"));
        assertTrue(tdf.contains("lpm_counter_inst : lpm_counter WITH (LPM_WIDTH = 8, DEVICE_FAMILY = \"Family II\");"));
        assertTrue(tdf.contains("BEGIN signal_wire0 = NOT cnt_en; signal_wire1 = GND;"));
        assertTrue(tdf.contains("lpm_counter_inst.clock = clock; lpm_counter_inst.cnt_en = signal_wire0;"));
        assertTrue(tdf.contains("q [7..0] = lpm_counter_inst.q [7..0] ; END;"));
        // AHDL gets no _inst file, but the .cmp, .inc and .bsf files are still written.
        assertFalse(exists("out_inst.tdf"));
        assertTrue(exists("out.cmp") && exists("out.inc") && exists("out.bsf"));
    }

    @Test
    public void symbolOnlyGenerationWritesNoHdl() throws Exception {
        // Swapping STANDARD for SYMBOL_ONLY in the GENERATION line keeps the side files and the
        // symbol but writes no .vhd wrapper.
        convert(COUNTER_CNX.replace("STANDARD", "SYMBOL_ONLY"), "vhd", "VHDL");
        assertFalse(exists("out.vhd"));
        assertTrue(read("out.bsf").contains("(symbol (rect 16 16"));
        assertTrue(exists("out.cmp") && exists("out.inc") && exists("out_inst.vhd"));
    }

    @Test
    public void helpPrintsUsage() {
        // main prints its usage to System.out, so the stream is swapped for a buffer and restored
        // in finally, even if main throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            CnxDecoder.main(new String[] {"-help"});
        } finally {
            System.setOut(stdout);
        }
        assertTrue(buf.toString().contains("Usage Cnx2Hdl -<options> <*inputCnxFile> <*outputHdlFile> <*hdlType>"));
    }

    @Test
    public void buildsWrapperFromJavaCode() throws Exception {
        String out = path("top.vhd");
        CnxDecoder decoder = new CnxDecoder(out, CnxBase._VHDL);
        decoder.setProduct("My Tool");
        // An empty first argument gives the instance the label lpm_add_sub_inst with no alias
        // number, as asserted below.
        CnxModule module = new CnxModule("", "lpm_add_sub", CnxBase._VHDL);
        module.addConstant(new CnxStructConst("LPM_WIDTH", "NATURAL", "4"));
        // The width goes in the fourth field, so a width of 4 gives the 3 DOWNTO 0 range asserted
        // below, just as the CNX value 8 gives 7 DOWNTO 0.
        CnxStructPort a = new CnxStructPort("dataa", "0", "0", "4", "0", "INPUT", "");
        CnxStructPort r = new CnxStructPort("result", "0", "0", "4", "0", "OUTPUT", "");
        module.addPort("", a);
        module.addPort("", r);
        // With these arguments addSignalForPort yields signal_wire0, which is driven by NOT(
        // dataa), and the adder's dataa is then connected to that signal.
        CnxStructPort sig = decoder.addSignalForPort(new CnxStructPort(a), JStaticMethods._TRUE, true);
        module.addConnection(a, sig, JStaticMethods._FALSE);
        module.addConnection(r, r, JStaticMethods._FALSE);
        decoder.addCnxModule(module);
        // The module is added twice, yet the count below expects one instance, so adding the same
        // module again writes no second instance.
        decoder.addCnxModule(module);
        // Top ports are appended straight to the vector that getTopPorts returns, and that is how
        // they reach the entity.
        decoder.getTopPorts().addElement(a);
        decoder.getTopPorts().addElement(r);
        // A NUMERIC constant declared on the decoder becomes an entity generic of type STRING with
        // its value quoted.
        decoder.addConstantDecl(new CnxStructConst("STAGES", "NUMERIC", "2"));
        decoder.generateOutput(out, CnxBase._VHDL, "wiz", true, false);

        String vhd = read("top.vhd");
        assertTrue(vhd.contains("-- Generated by My Tool"));
        assertTrue(vhd.contains("ENTITY top IS GENERIC ( STAGES : STRING := \"2\" ); PORT ( dataa : IN STD_LOGIC_VECTOR (3 DOWNTO 0);"));
        assertTrue(vhd.contains("SIGNAL signal_wire0 : STD_LOGIC_VECTOR (3 DOWNTO 0); attribute altera_attribute : string;"));
        assertTrue(vhd.contains("signal_wire0 <= NOT( dataa) ;"));
        assertTrue(vhd.contains("lpm_add_sub_inst : lpm_add_sub GENERIC MAP ( LPM_WIDTH => 4 ) PORT MAP ( dataa => signal_wire0, result => result );"));
        // Splitting on the label yields one piece more than there are matches, so a result of 1
        // means exactly one instance.
        assertEquals(1, vhd.split("lpm_add_sub_inst :").length - 1);

        // Verilog joins the sources of one port: an open one writes nothing, a constant is joined too
        decoder = new CnxDecoder(path("top.v"), CnxBase._VERILOG);
        CnxModule ff = new CnxModule("", "lpm_ff", CnxBase._VERILOG);
        CnxStructPort d = new CnxStructPort("data", "0", "0", "0", "0", "INPUT", "");
        ff.addPort("", d);
        // The three CONNECTs on data give, in order, nothing for OPEN, d itself, and 1'b1 for VCC;
        // they are joined as data & 1'b1.
        ff.addConnection(d, new CnxStructPort("OPEN", "0", "0", "0", "0", "OUTPUT", ""), JStaticMethods._FALSE);
        ff.addConnection(d, d, JStaticMethods._FALSE);
        ff.addConnection(d, new CnxStructPort("VCC", "0", "0", "0", "0", "OUTPUT", ""), JStaticMethods._FALSE);
        decoder.addCnxModule(ff);
        decoder.generateOutput(path("top.v"), CnxBase._VERILOG, "wiz", true, false);
        assertTrue(read("top.v").contains("lpm_ff lpm_ff_inst( .data(data & 1'b1));"));
    }

    @Test
    public void connectSourcesAreInvertedOrTiedToConstants() throws Exception {
        // The appended CONNECT of VCC to sset adds signal_wire3 <= '1' after the three wires from
        // COUNTER_CNX, and sset goes last in the port map.
        convert(COUNTER_CNX + "CONNECT: @sset 0 0 0 0 VCC 0 0 0 0\n", "vhd", "VHDL");
        String vhd = read("out.vhd");
        assertTrue(vhd.contains("signal_wire0 <= NOT( cnt_en) ; signal_wire1 <= '0'; signal_wire2 <= X\"0a\"; signal_wire3 <= '1';"));
        assertTrue(vhd.contains("q => q, sset => signal_wire3 );"));
    }

    @Test
    public void portRepeatedWithOtherDirectionBecomesWiderInout() throws Exception {
        // clock is declared a second time as a 4-bit OUTPUT, so the merged port takes the wider
        // range and becomes INOUT in VHDL and BIDIR in AHDL.
        convert(COUNTER_CNX + "USED_PORT: clock 0 0 4 0 OUTPUT NODEFVAL\n", "vhd", "VHDL");
        assertTrue(read("out.vhd").contains("clock : INOUT STD_LOGIC_VECTOR (3 DOWNTO 0);"));
        convert(COUNTER_CNX + "USED_PORT: clock 0 0 4 0 OUTPUT NODEFVAL\n", "tdf", "AHDL");
        assertTrue(read("out.tdf").contains("clock[3..0] : BIDIR ;"));
    }

    @Test
    public void noDefaultLibraryDropsStdLogic() throws Exception {
        // NO_DEFAULT_LIB removes the IEEE use clause, while a LIBRARY line naming a library and a
        // package adds library work and its use clause.
        convert(COUNTER_CNX + "LIBRARY: NO_DEFAULT_LIB\nLIBRARY: work my_pkg\n", "vhd", "VHDL");
        String vhd = read("out.vhd");
        assertFalse(vhd.contains("use IEEE.std_logic_1164.all;"));
        assertTrue(vhd.contains("library work; use work.my_pkg.all; ENTITY out IS"));
    }

    @Test
    public void sizedConstantBecomesVector() throws Exception {
        // A STRING value in the :H:8:a5: form becomes an 8-bit hex vector: X"a5" in VHDL and 8'ha5
        // in Verilog.
        String cnx = COUNTER_CNX + "CONSTANT: INIT STRING \":H:8:a5:\"\n";
        convert(cnx, "vhd", "VHDL");
        String vhd = read("out.vhd");
        assertTrue(vhd.contains("INIT : STD_LOGIC_VECTOR := X\"a5\" );"));
        assertTrue(vhd.contains("INIT => X\"a5\""));
        convert(cnx, "v", "VERILOG");
        assertTrue(read("out.v").contains("lpm_counter_inst.INIT = 8'ha5;"));
    }

    @Test
    public void linesWithTooFewFieldsAreDropped() throws Exception {
        // The CONNECT has nine fields instead of ten, and the USED_PORT lacks its default field.
        // Neither line reaches the HDL, yet the CONNECT text still appears as Retrieval info.
        convert(COUNTER_CNX + "CONNECT: @sset 0 0 0 0 VCC 0 0 0\nUSED_PORT: extra 0 0 0 0 INPUT\n", "vhd", "VHDL");
        String vhd = read("out.vhd");
        assertFalse(vhd.contains("sset =>"));
        assertFalse(vhd.contains("extra :"));
        assertTrue(vhd.contains("-- Retrieval info: CONNECT: @sset 0 0 0 0 VCC 0 0 0"));
    }

    @Test
    public void modulesAreLinkedByAliasThroughSignals() throws Exception {
        // The alias on each MODULE line lets 1@ and 2@ address the two instances, and the trailing
        // 2 on CONSTANT applies LPM_WIDTH to the second instance only.
        String cnx = "GENERATION: STANDARD\nMODULE: lpm_ff 1\nMODULE: lpm_ff 2\n"
                + "CONSTANT: LPM_WIDTH NUMERIC \"4\" 2\n"
                + "USED_PORT: d 0 0 0 0 INPUT NODEFVAL\nUSED_PORT: q 0 0 0 0 OUTPUT NODEFVAL\n"
                + "CONNECT: 1@data 0 0 0 0 d 0 0 0 0\nCONNECT: 2@data 0 0 0 0 1@q 0 0 0 0\nCONNECT: q 0 0 0 0 2@q 0 0 0 0\n";
        convert(cnx, "vhd", "VHDL");
        String vhd = read("out.vhd");
        // The link from 1@q to 2@data is carried by signal_wire0, which is the first instance's q
        // and the second instance's data.
        assertTrue(vhd.contains("lpm_ff1_inst : lpm_ff PORT MAP ( data => d, q => signal_wire0 );"));
        assertTrue(vhd.contains("lpm_ff2_inst : lpm_ff GENERIC MAP ( LPM_WIDTH => 4 ) PORT MAP ( data => signal_wire0, q => q );"));
        // Inverting the link with !1@q adds signal_wire1, driven by NOT of signal_wire0, and
        // signal_wire1 then feeds the second instance.
        convert(cnx.replace(" 1@q", " !1@q"), "vhd", "VHDL");
        vhd = read("out.vhd");
        assertTrue(vhd.contains("signal_wire1 <= NOT( signal_wire0) ;"));
        assertTrue(vhd.contains("lpm_ff1_inst : lpm_ff PORT MAP ( data => d, q => signal_wire0 );"));
        assertTrue(vhd.contains("PORT MAP ( data => signal_wire1, q => q );"));
    }

    @Test
    public void invertedInstanceOutputIsInvertedIntoTheTopPort() throws Exception {
        // The counter's oe_out drives signal_wire3, and the top port oe_out is assigned its
        // inverse after the other wire assignments.
        convert(COUNTER_CNX + "USED_PORT: oe_out 0 0 0 0 OUTPUT NODEFVAL\nCONNECT: oe_out 0 0 0 0 !@oe_out 0 0 0 0\n", "vhd", "VHDL");
        String vhd = read("out.vhd");
        assertTrue(vhd.contains("signal_wire2 <= X\"0a\"; oe_out <= NOT( signal_wire3) ;"));
        assertTrue(vhd.contains("q => q, oe_out => signal_wire3 );"));
    }

    @Test
    public void verilogDeclaresLinkSignalsOnceBeforeUse() throws Exception {
        // The constant on datab takes signal_wire0 and the link from 1@q takes signal_wire1. The
        // expected text declares signal_wire1 before the lpm_counter instance that drives it and
        // before signal_wire0.
        convert("GENERATION: STANDARD\nMODULE: lpm_counter 1\nMODULE: lpm_add_sub 2\n"
                + "USED_PORT: result 0 0 4 0 OUTPUT NODEFVAL\nCONNECT: 2@datab 0 0 4 0 10 0 0 4 0\n"
                + "CONNECT: 2@dataa 0 0 4 0 1@q 0 0 4 0\nCONNECT: result 0 0 4 0 2@result 0 0 4 0\n", "v", "VERILOG");
        String v = read("out.v");
        assertTrue(v.contains("output [3:0] result; wire [3:0] signal_wire1; wire [3:0] signal_wire0 = 4'ha; lpm_counter lpm_counter1_inst( .q(signal_wire1));"));
        // The pattern matches a wire declaration of signal_wire1 with or without a range, so a
        // count of 1 means it is declared only once.
        assertEquals(1, v.split("wire \\S* ?signal_wire1\\b").length - 1);
    }
}
