package altera.ipbu.cnx2hdl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Writes input files into a temporary folder, runs the converter's main on them and reads back
 * what it wrote.
 */
public abstract class CnxTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String COUNTER_CNX = String.join("\n",
            "GENERATION: STANDARD",
            "MODULE: lpm_counter",
            "CONSTANT: LPM_WIDTH NUMERIC \"8\"",
            "CONSTANT: DEVICE_FAMILY STRING \"Family II\"",
            "USED_PORT: clock 0 0 0 0 INPUT NODEFVAL \"clock\"",
            "USED_PORT: cnt_en 0 0 0 0 INPUT VCC \"cnt_en\"",
            "USED_PORT: q 0 0 8 0 OUTPUT NODEFVAL \"q[7..0]\"",
            "CONNECT: @clock 0 0 0 0 clock 0 0 0 0",
            "CONNECT: @cnt_en 0 0 0 0 !cnt_en 0 0 0 0",
            "CONNECT: @aclr 0 0 0 0 GND 0 0 0 0",
            "CONNECT: @data 0 0 8 0 10 0 0 8 0",
            "CONNECT: q 0 0 8 0 @q 0 0 8 0", "");

    String path(String szName) {
        return new File(tmp.getRoot(), szName).getPath();
    }

    String write(String szName, String szText) throws IOException {
        Files.write(new File(path(szName)).toPath(), szText.getBytes());
        return path(szName);
    }

    byte[] bytes(String szName) throws IOException {
        return Files.readAllBytes(new File(path(szName)).toPath());
    }

    /** The file's text with every run of white space turned into one space. */
    String read(String szName) throws IOException {
        return new String(bytes(szName)).replaceAll("\\s+", " ");
    }

    boolean exists(String szName) {
        return new File(path(szName)).exists();
    }

    /** Runs main with the CNX text in in.cnx, then the given arguments, "out." + ext and type. */
    void convert(String szCnx, String szExt, String szType, String... extra) throws IOException {
        write("in.cnx", szCnx);
        String[] argv = new String[extra.length + 3];
        argv[0] = path("in.cnx");
        argv[1] = path("out." + szExt);
        argv[2] = szType;
        System.arraycopy(extra, 0, argv, 3, extra.length);
        CnxDecoder.main(argv);
    }

    /** Runs main in the options mode on COUNTER_CNX, writing out.<ext>; extra names are made paths. */
    void options(String flags, String szExt, String szType, String... extra) throws Exception {
        write("in.cnx", COUNTER_CNX);
        String[] argv = new String[extra.length + 5];
        argv[0] = flags;
        argv[1] = path("in.cnx");
        argv[2] = path("out." + szExt);
        argv[3] = szType;
        argv[4] = "wiz";
        for (int i = 0; i < extra.length; i++)
            argv[i + 5] = extra[i].contains(".") ? path(extra[i]) : extra[i];
        CnxDecoder.main(argv);
    }
}
