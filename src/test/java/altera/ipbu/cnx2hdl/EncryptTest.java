/*
 * Checks the e flag. options runs main so that the plain out.vhd is written next to out_enc.vhd,
 * which must have the same length and differ from it in every byte. With -ev the encrypted
 * out_enc.v must not contain the module text.
 */
package altera.ipbu.cnx2hdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Runs with the native stand-in that the build puts on java.library.path. */
public class EncryptTest extends CnxTestBase {

    @Test
    public void eFlagWritesEncryptedWrapper() throws Exception {
        options("-e", "vhd", "VHDL");
        byte[] plain = bytes("out.vhd");
        byte[] enc = bytes("out_enc.vhd");
        assertEquals(plain.length, enc.length);
        for (int i = 0; i < plain.length; i++)
            assertNotEquals(plain[i], enc[i]);

        options("-ev", "vhd", "VHDL");
        assertTrue(bytes("out_enc.v").length > 0);
        assertFalse(new String(bytes("out_enc.v")).contains("module out"));
    }
}
