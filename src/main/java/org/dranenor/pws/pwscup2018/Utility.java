package org.dranenor.pws.pwscup2018;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * ユーティリティクラス．
 */
public class Utility {

    /** T における CUSTOMER 列 */
    public static final int INDEX_T_CUSTOMER = 0;
    /** T における DATE 列 */
    public static final int INDEX_T_DATE = 1;
    /** T における STOCK 列 */
    public static final int INDEX_T_STOCK = 2;
    /** T における PRICE 列 */
    public static final int INDEX_T_PRICE = 3;
    /** T における QUANTITY 列 */
    public static final int INDEX_T_QUANTITY = 4;
    /** T における列の数 */
    public static final int COLUMN_COUNT_T = 5;

    /**
     * インスタンスを構築する．
     */
    protected Utility() {
        super();
    }

    /**
     * 指定された文字列を指定された区切り文字で分割する．
     * 
     * @param s 文字列
     * @param separator 区切り文字
     * @return 分割された文字列のリスト
     */
    public static ArrayList<String> separate(final String s, final String separator) {
        final ArrayList<String> stringList = new ArrayList<>();
        // An empty input gives an empty list, not one empty cell. Otherwise the result always has
        // one more element than there are separators: "a,,b" gives ["a", "", "b"], and "a," gives
        // ["a", ""].
        if (s.isEmpty()) {
            return stringList;
        }

        final int separatorLength = separator.length();
        int lastIndex = 0;
        int index;
        while ((index = s.indexOf(separator, lastIndex)) >= 0) {
            stringList.add(s.substring(lastIndex, index));
            // This moves past the whole separator, so separators longer than one character split
            // correctly.
            lastIndex = index + separatorLength;
        }
        // The text after the last separator is always added, even when it is empty.
        stringList.add(s.substring(lastIndex));

        return stringList;
    }

    /**
     * 指定された年月日を解析して，
     * {@link java.util.Calendar#setTimeInMillis(long) Calendar#setTimeInMillis(long)},
     * {@link java.util.Date#setTime(long) Date#setTime(long)} に適した数値で返す．
     * 
     * @param ymd 年月日
     * @return ミリ秒単位で指定される時刻
     * @throws IllegalArgumentException 指定された年月日が無効な場合
     */
    public static long parseDate(final String ymd) {
        final DateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");
        // Non-lenient parsing rejects dates such as "2018/2/30" instead of rolling them into
        // March. "M" and "d" accept both one-digit and two-digit month and day. The time is
        // midnight in the default time zone.
        dateFormat.setLenient(false);

        try {
            return dateFormat.parse(ymd).getTime();
        } catch (final ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 整数文字列を１００倍し，小数を含む文字列は小数最低２桁の整数文字列に変換して，パースする．
     * <ul>
     * <li>小数点以降が無い場合は "00" を追加する．
     * <li>小数第１位までの場合は "0" を追加する．
     * </ul>
     * 
     * @param price 値段（整数文字列または少数文字列（最低２桁））
     * @return 値の１００倍
     * @throws NullPointerException priceがnullの場合
     * @throws NumberFormatException 指定された数が整数文字列でも小数文字列でない場合
     */
    public static int parsePriceInPenny(String price) {
        // Examples: "12" becomes "12.00" (1200), "12.5" becomes "12.50" (1250), "12.34" stays as
        // is (1234). A result past the int range makes parseInt throw NumberFormatException.
        final int index = price.indexOf('.');
        if (index < 0) {
            price += ".00";
        } else if (index == price.length() - 2) {
            price += "0";
        }
        // Only the first dot is removed. A second dot is left in place, so parseInt rejects it.
        return Integer.parseInt(price.replaceFirst("\\.", ""));
    }
}
