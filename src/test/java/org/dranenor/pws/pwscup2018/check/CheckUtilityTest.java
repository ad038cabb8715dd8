/*
 * Tests CheckUtility.readPatterns against two test resources. One file holds lines that continue
 * onto the next line, and those lines are joined into a single pattern. The other file is one that
 * readPatterns must reject.
 */
package org.dranenor.pws.pwscup2018.check;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * {@link CheckUtility} のテスト．
 */
public class CheckUtilityTest {

    @Test
    public void joinsContinuationLines() throws IOException {
        final List<Pattern> patterns = CheckUtility.readPatterns("multiline-patterns.txt");
        assertEquals(2, patterns.size());
        // The joined pattern keeps the platform line separator between its parts, so the expected
        // value changes by operating system.
        assertEquals("a" + System.getProperty("line.separator") + "b", patterns.get(0).pattern());
        assertEquals("c", patterns.get(1).pattern());
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsHeadLineWithoutCount() throws IOException {
        CheckUtility.readPatterns("invalid-patterns.txt");
    }
}
