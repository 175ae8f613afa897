package app.task;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MimeDetectorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String detect(byte[] content) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), content);
        return MimeDetector.detectExtension(file);
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void knownHeadersGiveTheirExtension() throws Exception {
        assertEquals("png", detect(bytes(0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a, 0, 0, 0, 0x0d, 'I', 'H', 'D', 'R')));
        assertEquals("jpg", detect(bytes(0xff, 0xd8, 0xff, 0xe0, 0, 0x10, 'J', 'F', 'I', 'F', 0)));
        assertEquals("pdf", detect("%PDF-1.7\n%\u00e2\u00e3".getBytes("ISO-8859-1")));
        assertEquals("webp", detect("RIFF\u0024\u0000\u0000\u0000WEBPVP8 ".getBytes("ISO-8859-1")));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write('a');
        }
        assertEquals("zip", detect(zip.toByteArray()));
    }

    @Test
    public void shortUnknownOrMissingFilesGiveBin() throws Exception {
        assertEquals("bin", detect("RIFF\u0024\u0000\u0000\u0000AVI LIST".getBytes("ISO-8859-1")));
        assertEquals("bin", detect(bytes(0x89, 'P')));
        assertEquals("bin", MimeDetector.detectExtension(new File(folder.getRoot(), "absent")));
    }
}
