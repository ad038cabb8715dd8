package org.dranenor.pws.pwscup2018.check;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dranenor.pws.pwscup2018.Utility;

/**
 * 可匿名化処理後データセット `T' に基づく可匿名化処理済みデータセット `A' のチェックを行なうクラス．
 */
public class Checker {

    /** Aにおける最大行サイズ */
    public static final int MAX_LINE_SIZE = 8000;

    /** Aにおける最大要素数 */
    public static final int MAX_ELEMENT_COUNT = 100;

    /** Aの各列のパターンのリスト */
    public static final List<? extends Pattern> PATTERNS;

    static {
        // PATTERNS is indexed by the INDEX_T_* constants. patterns.txt therefore needs at least
        // five entries, in the order CUSTOMER, DATE, STOCK, PRICE, QUANTITY.
        List<Pattern> patterns;
        try {
            patterns = CheckUtility.readPatterns("patterns.txt");
        } catch (final IOException e) {
            // The checked IOException is turned into an error, so the class fails to load rather
            // than running without patterns.
            throw new ExceptionInInitializerError(e);
        }
        PATTERNS = Collections.unmodifiableList(patterns);
    }

    /** `[MIN;MAX]' にマッチするパターン */
    private static final Pattern MIN_MAX_PATTERN = Pattern.compile("\\[([^;]+);([^\\]]+)\\]");

    /** `{ * }' にマッチするパターン */
    private static final Pattern SET_PATTERN = Pattern.compile("\\{([^\\}]+)\\}");

    /** `,' にマッチするセパレータ */
    private static final String COMMA = ",";

    /** `;' にマッチするセパレータ */
    private static final String SEMICOLON = ";";

    /** `*' */
    private static final String ASTERISK = "*";

    /**
     * インスタンスを構築する．
     */
    public Checker() {
        super();
    }

    /**
     * 指定されたメッセージを生成して，指定されたメッセージのコレクションに追加する．
     * 
     * @param messages メッセージのコレクション
     * @param lineNumber A における行番号
     * @param aLine A における行の内容
     * @param columnIndex 列のインデックス（先頭は０．最大は４）
     * @param message 説明
     * @throws NullPointerException messages, aLine, message がnullの場合
     * @throws IllegalArgumentException lineNumberが負の数である場合
     */
    protected static void addMessage(
            final Collection<? super Message> messages,
            final int lineNumber, final String aLine,
            final int columnIndex, final String message
                ) {
        messages.add(new Message(lineNumber,
                String.format("cell %d: %s: %s", columnIndex + 1, message, aLine)));
    }

    /**
     * 指定された引数をこのプログラムで用いて，メッセージを出力する．
     * <p>
     * 引数は以下の通りに指定する．
     * <ol>
     * <li>パス名 `T' は１つ目の引数として指定する．
     * <li>パス名 `A' は２つ目の引数として指定する．
     * </ol>
     * 
     * @param args プログラムの引数
     * @throws IOException 入出力エラーが発生した場合
     * @throws IllegalArgumentException 間違った数の引数が指定された場合
     * @throws InvalidPathException 無効なパス名が指定された場合
     * @throws SecurityException ファイルにアクセスする
     *          許可がJava実行環境により拒否された場合
     */
    public static void main(final String... args) throws IOException {
        // The exit status is 0 when there are no messages and 1 otherwise.
        final Collection<? extends Message> messages = newMessages(args);
        if (messages.isEmpty()) {
            return;
        }
        for (final Message m : messages) {
            System.err.println(m);
        }
        System.exit(1);
    }

    /**
     * 指定された引数をこのプログラムで用いて，生成されたメッセージのコレクションを返す．
     * <p>
     * 引数は以下の通りに指定する．
     * <ol>
     * <li>パス名 `T' は１つ目の引数として指定する．
     * <li>パス名 `A' は２つ目の引数として指定する．
     * </ol>
     * 
     * @param args プログラムの引数
     * @return メッセージのコレクション
     * @throws IOException 入出力エラーが発生した場合
     * @throws IllegalArgumentException 間違った数の引数が指定された場合
     * @throws InvalidPathException 無効なパス名が指定された場合
     * @throws SecurityException ファイルにアクセスする
     *          許可がJava実行環境により拒否された場合
     */
    public static Collection<? extends Message> newMessages(final String... args) throws IOException {
        if (args.length <= 0) {
            throw new IllegalArgumentException("The file path of 'T' must be specified as the 1st argument.");
        }
        final Path tPath = Paths.get(args[0]);

        if (args.length <= 1) {
            throw new IllegalArgumentException("The file path of 'A' must be specified as the 2nd argument.");
        }
        final Path aPath = Paths.get(args[1]);

        return new Checker().newMessages(tPath, aPath);
    }

    /**
     * 指定されたパス名のファイルをテキストファイルとして読み込んで，検証を行ない，生成されたメッセージのコレクションを返す．
     * <p>{@link #newMessages(Reader, Reader, Set) newMessages(Reader, Reader, Set)}
     * の引数の指定に基づいて本メソッドを用いる．
     * 
     * @param tPath パス名 `T'
     * @param aPath パス名 `A'
     * @return メッセージのコレクション
     * @throws IOException 入出力エラーが発生した場合
     * @throws InvalidPathException `tPath' または `aPath' が無効である場合
     * @throws SecurityException ファイルにアクセスする
     *          許可がJava実行環境により拒否された場合
     */
    public Collection<? extends Message> newMessages(final Path tPath, final Path aPath) throws IOException {
        // T is opened twice: once here to collect STOCK values, and again below to compare it line
        // by line with A.
        final Set<? extends String> stockSet = readStockSet(tPath);
        try (
                final BufferedReader tReader = Files.newBufferedReader(tPath, StandardCharsets.ISO_8859_1);
                final BufferedReader aReader = Files.newBufferedReader(aPath, StandardCharsets.ISO_8859_1);
                ) {

            return newMessages(tReader, aReader, stockSet);
        }
    }

    /**
     * 指定されたパス名のファイルをテキストファイルとして読み込んで，`STOCK' のセットを生成して返す．
     * <p>{@link #readStockSet(BufferedReader) readStockSet(BufferedReader)}
     * の引数の指定に基づいて本メソッドを用いる．
     * 
     * @param tPath パス名 `T'
     * @return `T' における `STOCK' のセット（必ず unmodifiable）
     * @throws IOException 入出力エラーが発生した場合
     * @throws InvalidPathException `tPath' が無効である場合
     * @throws SecurityException ファイルにアクセスする
     *          許可がJava実行環境により拒否された場合
     */
    public Set<? extends String> readStockSet(final Path tPath) throws IOException {
        try (
                final BufferedReader tReader = Files.newBufferedReader(tPath, StandardCharsets.ISO_8859_1);
                ) {

            return readStockSet(tReader);
        }
    }

    /**
     * 指定された入力ストリームをテキストファイルとして読み込んで，`STOCK' のセットを生成して返す．
     * 
     * @param tReader 入力ストリーム `T'
     * @return `T' における `STOCK' のセット（必ず unmodifiable）
     * @throws IOException 入出力エラーが発生した場合
     */
    public Set<? extends String> readStockSet(final BufferedReader tReader) throws IOException {
        final Set<String> set = new HashSet<>();
        for (String line; (line = tReader.readLine()) != null;) {
            final List<String> cellList = Utility.separate(line, COMMA);
            final String stock = cellList.get(Utility.INDEX_T_STOCK);
            set.add(stock);
        }
        return Collections.unmodifiableSet(set);
    }

    /**
     * 指定された入力ストリームをテキストファイルとして読み込んで，検証を行ない，生成されたメッセージのコレクションを返す．
     * <p>
     * メッセージのコレクションが空の場合には，入力ストリームは正当であるとみなされる．
     * <p>{@link #newMessages(LineNumberReader, ReaderWithCheck, Set) newMessages(LineNumberReader, ReaderWithCheck, Set)}
     * の引数の指定に基づいて本メソッドを用いる．
     * 
     * @param tReader 入力ストリーム `T'
     * @param aReader 入力ストリーム `A'
     * @param stockSet `T' における `STOCK' のセット
     * @return メッセージのコレクション
     * @throws IOException 入出力エラーが発生した場合
     */
    public Collection<? extends Message> newMessages(
            final Reader tReader, final Reader aReader,
            final Set<? extends String> stockSet) throws IOException {
        // Only A is subject to the line-length and LF/CRLF checks. T lines may end with any
        // terminator LineNumberReader accepts.
        return newMessages(new LineNumberReader(tReader), new ReaderWithCheck(aReader, MAX_LINE_SIZE), stockSet);
    }

    /**
     * 指定された入力ストリームをテキストファイルとして読み込んで，検証を行ない，生成されたメッセージのコレクションを返す．
     * <p>
     * メッセージのコレクションが空の場合には，入力ストリームは正当であるとみなされる．
     * 
     * @param tReader 入力ストリーム `T'
     * @param aReader 入力ストリーム `A'
     * @param stockSet `T' における `STOCK' のセット
     * @return メッセージのコレクション
     * @throws IOException 入出力エラーが発生した場合
     */
    public Collection<? extends Message> newMessages(
            final LineNumberReader tReader, final ReaderWithCheck aReader,
            final Set<? extends String> stockSet) throws IOException {
        final List<Message> messages = new ArrayList<>();
        final PseudonymisationMap pseudonymisationMap = new PseudonymisationMap();

        // Lines of T and A are paired strictly by position.
        for (String tLine; (tLine = tReader.readLine()) != null;) {
            final String aLine;
            try {
                aLine = aReader.readLine();
            } catch (final CheckException e) {
                messages.add(new Message(aReader.getLineNumber(), e.getMessage()));
                return messages;
            }
            if (aLine == null) {
                // Example: T has 10 lines and A has 7. When T line 8 is read, A returns null at
                // line 7, which gives "not enough lines; line count must be 8".
                messages.add(newLineCountMessage(aReader.getLineNumber(), tReader.getLineNumber()));
                return messages;
            }

            final List<String> tCellList = Utility.separate(tLine, COMMA);
            final List<String> aCellList = Utility.separate(aLine, COMMA);
            if (tCellList.size() != aCellList.size()) {
                messages.add(newCellCountMessage(aReader.getLineNumber(), aLine, tCellList.size(), aCellList.size()));
                // A row whose cell count differs gets no per-cell checks, but checking continues
                // with the next row.
                continue;
            }

            // 全セルが `*' の行は検証しない
            if (aCellList.stream().allMatch(c -> c.equals(ASTERISK))) {
                continue;
            }

            // Both rows must have at least COLUMN_COUNT_T cells. A matching row with fewer cells
            // throws IndexOutOfBoundsException here.
            checkCustomer(messages, pseudonymisationMap, aReader.getLineNumber(), aLine,
                    tCellList.get(Utility.INDEX_T_CUSTOMER), aCellList.get(Utility.INDEX_T_CUSTOMER));
            checkDate(messages, aReader.getLineNumber(), aLine,
                    tCellList.get(Utility.INDEX_T_DATE), aCellList.get(Utility.INDEX_T_DATE));
            checkStock(messages, stockSet, aReader.getLineNumber(), aLine,
                    tCellList.get(Utility.INDEX_T_STOCK), aCellList.get(Utility.INDEX_T_STOCK));
            checkPrice(messages, aReader.getLineNumber(), aLine,
                    tCellList.get(Utility.INDEX_T_PRICE), aCellList.get(Utility.INDEX_T_PRICE));
            checkQuantity(messages, aReader.getLineNumber(), aLine,
                    tCellList.get(Utility.INDEX_T_QUANTITY), aCellList.get(Utility.INDEX_T_QUANTITY));
        }
        try {
            // One extra read after T ends shows whether A is longer. Only one message is added,
            // however many surplus lines there are.
            if (aReader.readLine() != null) {
                messages.add(newLineCountMessage(aReader.getLineNumber(), tReader.getLineNumber()));
            }
        } catch (final CheckException e) {
            messages.add(new Message(aReader.getLineNumber(), e.getMessage()));
        }

        return messages;
    }

    /**
     * 行数が異なる場合のメッセージを生成する．
     * 
     * @param lineNumber A における行の行番号
     * @param tLineNumber T における対応する行の行番号
     * @return 生成されたメッセージ
     */
    protected Message newLineCountMessage(final int lineNumber, final int tLineNumber) {
        // A lineNumber below tLineNumber means A ran out first.
        final String prefix = lineNumber < tLineNumber ? "not enough" : "too many";
        final String message = String.format("%s lines; line count must be %d", prefix, tLineNumber);
        return new Message(lineNumber, message);
    }

    /**
     * 列数が異なる場合のメッセージを生成する．
     * 
     * @param lineNumber A における行の行番号
     * @param aLine A における行
     * @param tCount T における対応する行の列数
     * @param aCount A における現在行の列数
     * @return 生成されたメッセージ
     */
    protected Message newCellCountMessage(final int lineNumber, final String aLine, final int tCount, final int aCount) {
        final String prefix = aCount < tCount ? "not enough" : "too many";
        final String message = String.format("%s cells; cell count must be %d, but actual count is %d: %s", prefix, tCount, aCount, aLine);
        return new Message(lineNumber, message);
    }

    /**
     * `CUSTOMER' 列について整合性を確認して，メッセージを生成する．
     * <p>すなわち，A における CUSTOMER がパターンにマッチするか，
     * かつ，A における CUSTOMER が T のそれと一対一に対応するかを調べる．
     * <p>
     * 検証の結果，必要な場合にのみメッセージが生成される．
     * 
     * @param messages メッセージのコレクション
     * @param pseudonymisationMap 仮名化マップ
     * @param lineNumber A における行の行番号
     * @param aLine A における行
     * @param tCell T における対応する項目値
     * @param aCell A における項目値
     * @throws NullPointerException 指定された引数が null の場合
     */
    protected void checkCustomer(
            final Collection<? super Message> messages, final PseudonymisationMap pseudonymisationMap,
            final int lineNumber, final String aLine,
            final String tCell, final String aCell
                ) {
        final Pattern pattern = PATTERNS.get(Utility.INDEX_T_CUSTOMER);
        // CUSTOMER has no "*" shortcut, so every unsuppressed row must match the pattern. A value
        // that does not match is never added to the map.
        if (!pattern.matcher(aCell).matches()) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_CUSTOMER, "invalid CUSTOMER");
        } else
        if (!pseudonymisationMap.tryToPut(tCell, aCell)) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_CUSTOMER, "CUSTOMER must has consistency");
        }
    }

    /**
     * `DATE' 列を検証して，必要に応じてメッセージを生成する．
     * <p>すなわち，A における DATE が `*'，パターンにマッチする日付，または `[MIN;MAX]' のいずれかであるか，
     * 日付の場合は T の DATE 値と等しいか，`[MIN;MAX]' の場合は MIN ≦ MAX で，
     * かつ，その範囲が T の DATE 値を含むかを調べる．
     * <p>
     * 検証の結果，必要な場合にのみメッセージが生成される．
     * 
     * @param messages メッセージのコレクション
     * @param lineNumber A における行の行番号
     * @param aLine A における行
     * @param tCell T における対応する値
     * @param aCell A における値
     * @throws NullPointerException 指定された引数が null の場合
     */
    protected void checkDate(
            final Collection<? super Message> messages,
            final int lineNumber, final String aLine,
            final String tCell, final String aCell
                ) {
        if (aCell.equals(ASTERISK)) {
            return;
        }

        // T is parsed before A is examined. An invalid T date throws IllegalArgumentException out
        // of newMessages instead of producing a message.
        final long tDate = Utility.parseDate(tCell);
        final Pattern pattern = PATTERNS.get(Utility.INDEX_T_DATE);

        // The range form is tried first, so a cell shaped like "[..;..]" is never checked against
        // the single-date pattern.
        final Matcher matcher = MIN_MAX_PATTERN.matcher(aCell);
        if (!matcher.matches()) {
            if (!pattern.matcher(aCell).matches()) {
                addMessage(messages, lineNumber, aLine, Utility.INDEX_T_DATE, "invalid DATE");
                return;
            }
            final long aDate;
            try {
                aDate = Utility.parseDate(aCell);
            } catch (final IllegalArgumentException e) {
                addMessage(messages, lineNumber, aLine, Utility.INDEX_T_DATE, "invalid DATE");
                return;
            }
            // Equality holds only for the same calendar day, because both values are midnight in
            // the same time zone.
            if (aDate != tDate) {
                addMessage(messages, lineNumber, aLine, Utility.INDEX_T_DATE, "DATE must be generalized");
            }
            return;
        }

        final String min = matcher.group(1);
        final String max = matcher.group(2);
        if (!pattern.matcher(min).matches()
                || !pattern.matcher(max).matches()) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_DATE, "invalid DATE");
            return;
        }
        final long minDate;
        final long maxDate;
        try {
            minDate = Utility.parseDate(min);
            maxDate = Utility.parseDate(max);
        } catch (final IllegalArgumentException e) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_DATE, "invalid DATE");
            return;
        }
        // Bounds are inclusive, so "[d;d]" is valid and means the same as d.
        if (minDate > maxDate) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_DATE, "invalid DATE");
            return;
        }
        // Example: "[2018/1/1;2018/1/31]" accepts a T date of 2018/1/15 but reports one of
        // 2018/2/1.
        if (tDate < minDate || maxDate < tDate) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_DATE, "DATE must be generalized");
        }
    }

    /**
     * `STOCK' 列を検証して，必要に応じてメッセージを生成する．
     * <p>すなわち，A における STOCK が `*'，T と同じ値，または集合 `{e1;e2;...}' のいずれかであるか，
     * 集合の場合は要素に重複が無く，要素数が {@link #MAX_ELEMENT_COUNT} 以下で，
     * 各要素が T の STOCK のセットに含まれ，かつ，T の STOCK 値を要素に含むかを調べる．
     * <p>
     * 検証の結果，必要な場合にのみメッセージが生成される．
     * 
     * @param messages メッセージのコレクション
     * @param stockSet `T' における `STOCK' のセット
     * @param lineNumber A における行の行番号
     * @param aLine A における行
     * @param tCell T における対応する値
     * @param aCell A における値
     * @throws NullPointerException 指定された引数が null の場合
     */
    protected void checkStock(
            final Collection<? super Message> messages,
            final Set<? extends String> stockSet,
            final int lineNumber, final String aLine,
            final String tCell, final String aCell
                ) {
        if (aCell.equals(ASTERISK)) {
            return;
        }

        final Matcher matcher = SET_PATTERN.matcher(aCell);
        if (!matcher.matches()) {
            // A plain STOCK value must equal the T value exactly. Plain string comparison is used,
            // with no trimming or case folding.
            if (!aCell.equals(tCell)) {
                addMessage(messages, lineNumber, aLine, Utility.INDEX_T_STOCK, "STOCK must be generalized");
            }
            return;
        }
        // The inner text is never empty here, so at least one element results. "{A;;B}" yields an
        // empty element "".
        final List<String> elements = Utility.separate(matcher.group(1), SEMICOLON);
        final int size = elements.size();
        // Duplicates are detected through the set size: "{A;A}" has 2 elements but a set size of
        // 1, so it is invalid. More than MAX_ELEMENT_COUNT (100) elements, or an element that is no
        // STOCK of T, is also invalid.
        if (size != new HashSet<String>(elements).size()
                || size == 0 || MAX_ELEMENT_COUNT < size || !stockSet.containsAll(elements)) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_STOCK, "invalid STOCK");
            return;
        }
        // Membership uses exact string equality with the T value. Example: "{A;B}" accepts T "B"
        // but not "b".
        if (!elements.stream().anyMatch(e -> e.equals(tCell))) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_STOCK, "STOCK must be generalized");
        }
    }

    /**
     * `PRICE' 列を検証して，必要に応じてメッセージを生成する．
     * <p>すなわち，A における PRICE が `*'，パターンにマッチする値，または `[MIN;MAX]' のいずれかであるか，
     * 値の場合は T の PRICE 値と等しいか，`[MIN;MAX]' の場合は MIN ≦ MAX で，
     * かつ，その範囲が T の PRICE 値を含むかを調べる．
     * <p>
     * 検証の結果，必要な場合にのみメッセージが生成される．
     * 
     * @param messages メッセージのコレクション
     * @param lineNumber A における行の行番号
     * @param aLine A における行
     * @param tCell T における対応する値
     * @param aCell A における値
     * @throws NullPointerException 指定された引数が null の場合
     */
    protected void checkPrice(
            final Collection<? super Message> messages,
            final int lineNumber, final String aLine,
            final String tCell, final String aCell
                ) {
        if (aCell.equals(ASTERISK)) {
            return;
        }

        // Prices are compared in hundredths, so "12.5" and "12.50" count as equal.
        final int tPrice = Utility.parsePriceInPenny(tCell);
        final Pattern pattern = PATTERNS.get(Utility.INDEX_T_PRICE);

        final Matcher matcher = MIN_MAX_PATTERN.matcher(aCell);
        if (!matcher.matches()) {
            if (!pattern.matcher(aCell).matches()) {
                addMessage(messages, lineNumber, aLine, Utility.INDEX_T_PRICE, "invalid PRICE");
                return;
            }
            final int aPrice = Utility.parsePriceInPenny(aCell);
            if (aPrice != tPrice) {
                addMessage(messages, lineNumber, aLine, Utility.INDEX_T_PRICE, "PRICE must be generalized");
            }
            return;
        }

        final String min = matcher.group(1);
        final String max = matcher.group(2);
        if (!pattern.matcher(min).matches()
                || !pattern.matcher(max).matches()) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_PRICE, "invalid PRICE");
            return;
        }
        final int minPrice = Utility.parsePriceInPenny(min);
        final int maxPrice = Utility.parsePriceInPenny(max);
        // Example: "[10;20.5]" becomes 1000 to 2050 inclusive. MIN above MAX is a format error,
        // not a generalisation error.
        if (minPrice > maxPrice) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_PRICE, "invalid PRICE");
            return;
        }
        if (tPrice < minPrice || maxPrice < tPrice) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_PRICE, "PRICE must be generalized");
        }
    }

    /**
     * `QUANTITY' 列を検証して，必要に応じてメッセージを生成する．
     * <p>すなわち，A における QUANTITY の形式が `*'，パターンにマッチする値，または `[MIN;MAX]' のいずれかであるか，
     * 値として T の QUANTITY 値と対応するかを調べる．
     * <p>上述のPRICEの場合と類似する．
     * <p>
     * 検証の結果，必要な場合にのみメッセージが生成される．
     * 
     * @param messages メッセージのコレクション
     * @param lineNumber A における行の行番号
     * @param aLine A における行
     * @param tCell T における対応する値
     * @param aCell A における値
     * @throws NullPointerException 指定された引数が null の場合
     */
    protected void checkQuantity(
            final Collection<? super Message> messages,
            final int lineNumber, final String aLine,
            final String tCell, final String aCell
                ) {
        if (aCell.equals(ASTERISK)) {
            return;
        }

        // Values past the int range throw NumberFormatException out of newMessages rather than
        // producing a message.
        final int tQuantity = Integer.parseInt(tCell);
        final Pattern pattern = PATTERNS.get(Utility.INDEX_T_QUANTITY);

        final Matcher matcher = MIN_MAX_PATTERN.matcher(aCell);
        if (!matcher.matches()) {
            if (!pattern.matcher(aCell).matches()) {
                addMessage(messages, lineNumber, aLine, Utility.INDEX_T_QUANTITY, "invalid QUANTITY");
                return;
            }
            final int aQuantity = Integer.parseInt(aCell);
            if (aQuantity != tQuantity) {
                addMessage(messages, lineNumber, aLine, Utility.INDEX_T_QUANTITY, "QUANTITY must be generalized");
            }
            return;
        }

        final String min = matcher.group(1);
        final String max = matcher.group(2);
        if (!pattern.matcher(min).matches()
                || !pattern.matcher(max).matches()) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_QUANTITY, "invalid QUANTITY");
            return;
        }
        final int minQuantity = Integer.parseInt(min);
        final int maxQuantity = Integer.parseInt(max);
        if (minQuantity > maxQuantity) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_QUANTITY, "invalid QUANTITY");
            return;
        }
        // Example: "[3;5]" covers T quantities 3, 4 and 5 inclusive.
        if (tQuantity < minQuantity || maxQuantity < tQuantity) {
            addMessage(messages, lineNumber, aLine, Utility.INDEX_T_QUANTITY, "QUANTITY must be generalized");
        }
    }
}
