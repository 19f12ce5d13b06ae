/*
 * Checks BufferedLineReader, which reads lines from a byte stream through a buffer of a given size
 * and accepts only UTF-8. A 4-byte buffer forces lines longer than it to be read across several
 * fills.
 */
package com.tornerel.tax.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.tornerel.tax.common.Charsets;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BufferedLineReaderTest {

    static BufferedLineReader reader(String text, int size) {
        // Builds a reader over the UTF-8 bytes of text, with a buffer of size bytes.
        return new BufferedLineReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), size, Charsets.UTF_8);
    }

    @Test
    public void readsLinesAcrossBufferFillsUntilTheEnd() throws Exception {
        // Lines end in "\r\n" or "\n", both stripped. "ü" is two bytes in UTF-8 and must decode
        // whole. "rest" has no line feed.
        BufferedLineReader reader = reader("ab\r\nlonger than the buffer\r\n\nü\nrest", 4);
        assertEquals("ab", reader.readLine());
        assertEquals("longer than the buffer", reader.readLine());
        assertEquals("", reader.readLine());
        assertEquals("ü", reader.readLine());
        // a last line without a line feed is not returned
        assertThrows(EOFException.class, reader::readLine);
    }

    @Test
    public void refusesOtherCharsetsAndReadsAfterClose() throws Exception {
        // Only UTF-8 is accepted: ISO-8859-1 and a negative buffer size both throw
        // IllegalArgumentException at construction.
        assertThrows(IllegalArgumentException.class,
                () -> new BufferedLineReader(new ByteArrayInputStream(new byte[0]), 4, StandardCharsets.ISO_8859_1));
        assertThrows(IllegalArgumentException.class, () -> reader("", -1));
        BufferedLineReader reader = reader("a\n", 4);
        reader.close();
        // After close, a read throws IOException even though a full line "a\n" is still unread.
        assertThrows(IOException.class, reader::readLine);
    }
}
