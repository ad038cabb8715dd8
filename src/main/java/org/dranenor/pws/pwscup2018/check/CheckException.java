/*
 * Exception that Checker-side input checks throw; it carries only a message and adds no state.
 */
package org.dranenor.pws.pwscup2018.check;

/**
 * 入力の検査で異常が発生したことを示す例外．
 */
public class CheckException extends Exception {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /**
     * 指定された説明文でインスタンスを構築する．
     * 
     * @param message 説明文
     */
    public CheckException(final String message) {
        super(message);
    }
}
