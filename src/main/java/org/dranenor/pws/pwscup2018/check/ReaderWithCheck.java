package org.dranenor.pws.pwscup2018.check;

import java.io.IOException;
import java.io.Reader;
import java.util.Objects;

/**
 * 入力ストリームにおける入力文字列の検査のクラス．
 */
public class ReaderWithCheck {

    /** 入力ストリーム */
    private final Reader reader;

    /** 最大行サイズ（文字数） */
    private final int maxLineLength;

    /** 行番号 */
    private int lineNumber;

    /**
     * インスタンスを構築する．
     * 
     * @param reader 入力ストリーム
     * @param maxLineLength 最大行サイズ（文字数）
     * @throws NullPointerException reader が null の場合
     * @throws IllegalArgumentException maxLineLength が 0 以下の場合
     */
    public ReaderWithCheck(final Reader reader, final int maxLineLength) {
        this.reader = Objects.requireNonNull(reader);

        this.maxLineLength = maxLineLength;
        if (maxLineLength <= 0) {
            throw new IllegalArgumentException(String.format("maxLineLength must be positive: %s", maxLineLength));
        }
    }

    /**
     * 最大行サイズ（文字数）を返す．
     * 
     * @return 最大行サイズ（文字数）
     */
    protected int getMaxLineLength() {
        return maxLineLength;
    }

    /**
     * 呼び出し側の一番最後に {@link #readLine()} を呼び出したそのときの行番号を返す．
     * 
     * @return 行番号
     */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * １行を読み込み，改行コードを除いた文字列を返す．改行コードは LF (\n) または CRLF (\r\n) でなければならない．
     * <p>最初の {@link #readLine()} 呼出しまでは，{@link #getLineNumber()} は０を返す．
     * 
     * @return その行にある文字列．または，読み込む行がもう無い場合，null
     * @throws IOException 入出力エラーが発生した場合
     * @throws CheckException 入力ストリームの検査で異常が発生した場合
     */
    public String readLine() throws IOException, CheckException {
        // EOF at the start of a line returns null without counting a line. A final newline
        // therefore does not create an extra empty line: "a\n" reads as one line.
        int c = reader.read();
        if (c < 0) {
            return null;
        }

        // The count is raised before the line is checked, so after a CheckException getLineNumber
        // reports the failing line.
        ++lineNumber;
        final StringBuilder builder = new StringBuilder();
        loop: for (;; c = reader.read()) {
            switch (c) {
            // EOF in the middle of a line ends the last line, which may lack a terminator.
            case -1:
            case '\n':
                break loop;
            case '\r':
                // A lone CR is rejected, including one at EOF, because -1 is not '\n'.
                c = reader.read();
                if (c != '\n') {
                    throw new CheckException("newline must be LF (\\n) or CRLF (\\r\\n)");
                }
                break loop;
            default:
                break;
            }

            // Here c is a real char in 0..65535, since -1 and the terminators have already left
            // the loop.
            builder.append((char) c);
            // Terminators are not counted, so exactly maxLineLength chars are allowed. Reading
            // stops as soon as one more char arrives.
            if (builder.length() > getMaxLineLength()) {
                throw new CheckException(String.format("line length must be at most %d", getMaxLineLength()));
            }
        }

        return builder.toString();
    }
}
