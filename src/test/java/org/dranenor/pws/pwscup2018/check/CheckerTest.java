/*
 * Tests Checker by passing it a table T and a table A, each as CSV text with five cells per line,
 * and comparing the messages it returns as strings. Most tests go through check, which reads T
 * twice: once to build the stock set and once next to A. Each test pairs line n of A with line n
 * of T, so a message's line number points into both tables. The helpers repeat and lines end every
 * line with LF, so line-format errors appear only where a test builds them on purpose.
 */
package org.dranenor.pws.pwscup2018.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * {@link Checker} のテスト．
 */
public class CheckerTest {

    /** 一時フォルダ */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * T と A を検証して，メッセージを文字列のリストで返す．
     */
    private static List<String> check(final String t, final String a) throws IOException {
        // T is read from two separate StringReaders because each reader can be used only once.
        // readStockSet needs its own BufferedReader, and newMessages reads T again from the start.
        final Checker checker = new Checker();
        return toStrings(checker.newMessages(new StringReader(t), new StringReader(a),
                checker.readStockSet(new BufferedReader(new StringReader(t)))));
    }

    /**
     * メッセージのコレクションを文字列のリストで返す．
     */
    private static List<String> toStrings(final Collection<? extends Message> messages) {
        final List<String> list = new ArrayList<>();
        for (final Message m : messages) {
            list.add(m.toString());
        }
        return list;
    }

    /**
     * 指定された行を n 回繰り返した T を返す．
     */
    private static String repeat(final String line, final int n) {
        // Every copy, including the last, ends with LF. For example, repeat("x", 2) gives
        // "x\nx\n".
        return String.join("\n", Collections.nCopies(n, line)) + "\n";
    }

    /**
     * 指定された行からなる A を返す．
     */
    private static String lines(final String... lines) {
        return String.join("\n", lines) + "\n";
    }

    @Test
    public void checksFilesGivenAsArguments() throws IOException {
        final File t = folder.newFile("T.csv");
        final File valid = folder.newFile("A.csv");
        final File faulty = folder.newFile("B.csv");
        // Both files are written as ISO-8859-1. The valid A has the same two lines as T, with
        // every cell kept or generalized so that it covers T's value.
        Files.write(t.toPath(), lines("c1,2018/1/5,S1,12.5,3", "c2,2018/1/6,S2,4,1").getBytes(StandardCharsets.ISO_8859_1));
        Files.write(valid.toPath(), lines("p1,[2018/1/1;2018/1/31],{S1;S2},12.50,[1;5]", "p2,*,S2,*,1").getBytes(StandardCharsets.ISO_8859_1));
        Files.write(faulty.toPath(), lines("p1,*,*,*,*", "p1,*,*,*,*", "p3,*,*,*,*").getBytes(StandardCharsets.ISO_8859_1));

        assertTrue(Checker.newMessages(t.getPath(), valid.getPath()).isEmpty());
        assertEquals(Arrays.asList(
                "line 2: cell 1: CUSTOMER must has consistency: p1,*,*,*,*",
                "line 3: too many lines; line count must be 2"),
                toStrings(Checker.newMessages(t.getPath(), faulty.getPath())));
        try {
            // With only one path, newMessages throws IllegalArgumentException instead of returning
            // messages.
            Checker.newMessages(t.getPath());
            fail();
        } catch (final IllegalArgumentException e) {
            assertEquals("The file path of 'A' must be specified as the 2nd argument.", e.getMessage());
        }
    }

    @Test
    public void readsStockSetOfT() throws IOException {
        final String t = lines("c1,2018/1/5,S1,1,1", "c2,2018/1/5,S2,1,1", "c1,2018/1/5,S1,1,1");
        // Only the third cell of each line is collected, and the repeated S1 appears once in the
        // set.
        assertEquals(new HashSet<>(Arrays.asList("S1", "S2")),
                new Checker().readStockSet(new BufferedReader(new StringReader(t))));
    }

    @Test
    public void checksLineFormat() throws IOException {
        final String t = repeat("c,2018/1/5,S,1,1", 2);
        assertEquals(Collections.emptyList(), check(t, "p,*,*,*,*\r\np,*,*,*,*\r\n"));
        assertEquals(Arrays.asList("line 1: newline must be LF (\\n) or CRLF (\\r\\n)"),
                check(t, "p,*,*,*,*\rp,*,*,*,*\n"));
        final char[] longLine = new char[Checker.MAX_LINE_SIZE + 1];
        Arrays.fill(longLine, 'p');
        // A line one character over MAX_LINE_SIZE is reported with the limit 8000. It gets no
        // cell-count or line-count message, even though its single cell and single line would not
        // match T.
        assertEquals(Arrays.asList("line 1: line length must be at most 8000"),
                check(t, new String(longLine) + "\n"));
    }

    @Test
    public void checksLineAndCellCounts() throws IOException {
        final String t = repeat("c,2018/1/5,S,1,1", 3);
        assertEquals(Arrays.asList("line 2: not enough lines; line count must be 3"),
                check(t, lines("p,*,*,*,*", "p,*,*,*,*")));
        assertEquals(Arrays.asList(
                "line 1: not enough cells; cell count must be 5, but actual count is 4: p,*,*,*",
                "line 2: too many cells; cell count must be 5, but actual count is 6: p,*,*,*,*,*",
                "line 4: too many lines; line count must be 3"),
                check(t, lines("p,*,*,*", "p,*,*,*,*,*", "*,*,*,*,*", "p,*,*,*,*")));
    }

    @Test
    public void checksCustomer() throws IOException {
        final String t = lines("c1,2018/1/5,S,1,1", "c1,2018/1/5,S,1,1", "c2,2018/1/5,S,1,1", "c3,2018/1/5,S,1,1");
        assertEquals(Arrays.asList(
                "line 2: cell 1: CUSTOMER must has consistency: p2,*,*,*,*",
                "line 3: cell 1: CUSTOMER must has consistency: p1,*,*,*,*",
                "line 4: cell 1: invalid CUSTOMER: *,*,*,*,1"),
                check(t, lines("p1,*,*,*,*", "p2,*,*,*,*", "p1,*,*,*,*", "*,*,*,*,1")));
    }

    @Test
    public void checksDate() throws IOException {
        // T's date is 2018/1/5 on every line. The zero-padded 2018/01/05 counts as the same date.
        // A single other date, or a range that leaves out 1/5, must be generalized. A reversed
        // range or an impossible day such as 2/30 is invalid, even as a range end.
        assertEquals(Arrays.asList(
                "line 2: cell 2: DATE must be generalized: p,2018/1/6,*,*,*",
                "line 4: cell 2: DATE must be generalized: p,[2018/1/6;2018/1/31],*,*,*",
                "line 5: cell 2: invalid DATE: p,[2018/1/31;2018/1/1],*,*,*",
                "line 6: cell 2: invalid DATE: p,2018/2/30,*,*,*",
                "line 7: cell 2: invalid DATE: p,[2018/1/1;2018/2/30],*,*,*"),
                check(repeat("c,2018/1/5,S,1,1", 7), lines(
                        "p,2018/01/05,*,*,*",
                        "p,2018/1/6,*,*,*",
                        "p,[2018/1/1;2018/1/31],*,*,*",
                        "p,[2018/1/6;2018/1/31],*,*,*",
                        "p,[2018/1/31;2018/1/1],*,*,*",
                        "p,2018/2/30,*,*,*",
                        "p,[2018/1/1;2018/2/30],*,*,*")));
    }

    @Test
    public void checksStock() throws IOException {
        final Set<String> stockSet = new HashSet<>(Collections.singleton("S"));
        final StringBuilder large = new StringBuilder("p,*,{S");
        for (int i = 0; i < Checker.MAX_ELEMENT_COUNT; ++i) {
            large.append(';').append(i);
            stockSet.add(String.valueOf(i));
        }
        large.append("},*,*");
        assertEquals(Arrays.asList(
                "line 2: cell 3: STOCK must be generalized: p,*,X,*,*",
                "line 4: cell 3: STOCK must be generalized: p,*,{X},*,*",
                "line 5: cell 3: invalid STOCK: p,*,{S;S},*,*",
                "line 6: cell 3: invalid STOCK: p,*,{X;Y},*,*"),
                check(repeat("c,2018/1/5,S,1,1", 5) + "c,2018/1/5,X,1,1\n", lines(
                        "p,*,S,*,*",
                        "p,*,X,*,*",
                        "p,*,{X;S},*,*",
                        "p,*,{X},*,*",
                        "p,*,{S;S},*,*",
                        "p,*,{X;Y},*,*")));
        // large has MAX_ELEMENT_COUNT + 1 distinct elements, and all of them are placed in the
        // stock set. So the only fault is the element count. The set is passed in directly instead
        // of being read from T.
        assertEquals(Collections.singletonList("line 1: cell 3: invalid STOCK: " + large),
                toStrings(new Checker().newMessages(new StringReader("c,2018/1/5,S,1,1\n"),
                        new StringReader(lines(large.toString())), stockSet)));
    }

    @Test
    public void checksPriceAndQuantity() throws IOException {
        // T has price 2.1 and quantity 3. The value 2.10 matches numerically. The ranges [2;3] and
        // [1;5] cover the original values. Values outside a range are flagged cell by cell in cell
        // order, and a reversed range is invalid.
        assertEquals(Arrays.asList(
                "line 2: cell 4: PRICE must be generalized: p,*,*,2.2,4",
                "line 2: cell 5: QUANTITY must be generalized: p,*,*,2.2,4",
                "line 4: cell 4: PRICE must be generalized: p,*,*,[3;4],[4;5]",
                "line 4: cell 5: QUANTITY must be generalized: p,*,*,[3;4],[4;5]",
                "line 5: cell 4: invalid PRICE: p,*,*,[3;2],[5;1]",
                "line 5: cell 5: invalid QUANTITY: p,*,*,[3;2],[5;1]"),
                check(repeat("c,2018/1/5,S,2.1,3", 5), lines(
                        "p,*,*,2.10,3",
                        "p,*,*,2.2,4",
                        "p,*,*,[2;3],[1;5]",
                        "p,*,*,[3;4],[4;5]",
                        "p,*,*,[3;2],[5;1]")));
    }
}
