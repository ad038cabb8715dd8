/*
 * Loads a classpath resource of regular expressions, one entry per head line of the form "count
 * TAB pattern", followed by count more lines that join the pattern. Both readers close before the
 * compiled list is returned.
 */
package org.dranenor.pws.pwscup2018.check;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.dranenor.pws.pwscup2018.Utility;

/**
 * チェックのユーティリティクラス．
 */
public class CheckUtility {

    /**
     * インスタンスを構築する．
     */
    protected CheckUtility() {
        super();
    }

    /**
     * 指定された名前のリソースをパターンのリストとして読み込み，その内容を返す．
     * パターンは {@link Pattern#compile(String) Pattern#compile(String)}
     * で処理されるので，正規表現も指定できる．
     * 
     * <p>
     * パターンのリストは以下のように指定する．
     * <ol>
     * <li>各パターンの先頭行は，続く行数（0以上）とパターン文字列をTABで区切って書く．
     * <li>続く行数だけの行が，改行をはさんで先頭行のパターン文字列に連結される．
     * </ol>
     * 
     * @param name リソースの名前
     * @return パターンのリスト
     * @throws IOException 入出力エラーが発生した場合
     * @throws NullPointerException 指定されたリソースが存在しない場合
     * @throws IllegalArgumentException 指定されたリソースの内容が不正である場合
     */
    public static ArrayList<Pattern> readPatterns(String name) throws IOException {
        final ArrayList<Pattern> patterns = new ArrayList<>();
        // A name without a leading slash is resolved relative to this class's package.
        try (
                final InputStream inputStream = CheckUtility.class.getResourceAsStream(name);
                final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

            for (String line; (line = reader.readLine()) != null;) {
                try {
                    // Only cells 0 and 1 are used, so in "0\ta\tb" the "b" is dropped.
                    final List<String> list = Utility.separate(line, "\t");
                    int n = Integer.parseInt(list.get(0));
                    if (n < 0) {
                        throw new IllegalArgumentException(String.format("head number must be non-negative: %s", n));
                    }
                    // With no TAB, or on an empty line, the list has fewer than two cells, so a
                    // get throws and the error is rewrapped below.
                    final StringBuilder builder = new StringBuilder(list.get(1));
                    // The continuation lines are consumed here, so the outer loop resumes at the
                    // next head line. For example, "2\tab" followed by "c" and "d" yields "ab",
                    // separator, "c", separator, "d".
                    while (n-- > 0) {
                        line = reader.readLine();
                        if (line == null) {
                            throw new IllegalArgumentException("not enough lines");
                        }
                        // The separator is platform dependent, so on Windows the pattern contains
                        // "\r\n".
                        builder.append(System.getProperty("line.separator")).append(line);
                    }
                    final Pattern pattern = Pattern.compile(builder.toString());
                    patterns.add(pattern);
                } catch (final RuntimeException e) {
                    // This also rewraps the two checks above and any PatternSyntaxException,
                    // adding the resource name; IOException still propagates unchanged.
                    throw new IllegalArgumentException(String.format("Invalid format: %s", name), e);
                }
            }
        }
        return patterns;
    }
}
