package org.dranenor.pws.pwscup2018.check;

import java.util.Objects;

/**
 * 行番号と説明文からなるメッセージ．
 */
public class Message {

    /** 行番号 */
    private final int lineNumber;

    /** 説明文 */
    private final String message;

    /**
     * インスタンスを構築する．
     * 
     * @param lineNumber 行番号
     * @param message 説明文
     * @throws NullPointerException messageがnullの場合
     * @throws IllegalArgumentException lineNumberが負の数の場合
     */
    public Message(final int lineNumber, final String message) {
        // The field is assigned before the range check. If the check throws, the object never
        // escapes the constructor.
        this.lineNumber = lineNumber;
        this.message = Objects.requireNonNull(message);

        // Zero is allowed. It is reported when A ends or fails before its first line has been
        // counted.
        if (lineNumber < 0) {
            throw new IllegalArgumentException(String.format("lineNumber must be non-negative: %s", lineNumber));
        }
    }

    /**
     * 行番号を返す．
     * 
     * @return 行番号
     */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * 説明文を返す．
     * 
     * @return 説明文
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Example output: "line 3: cell 2: invalid DATE: ...".
        return String.format("line %d: %s", getLineNumber(), getMessage());
    }
}
