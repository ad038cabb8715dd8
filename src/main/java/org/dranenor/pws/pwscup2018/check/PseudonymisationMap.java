package org.dranenor.pws.pwscup2018.check;

import java.util.HashMap;
import java.util.Map;

/**
 * 仮名化マップ．
 */
public class PseudonymisationMap {
    /** `t' から `a' へ写像するMap */
    private final Map<String, String> taMap = new HashMap<>();

    /** `a' から `t' へ写像するMap */
    private final Map<String, String> atMap = new HashMap<>();

    /**
     * インスタンスを構築する．
     */
    public PseudonymisationMap() {
        super();
    }

    /**
     * 写像の追加を試みる．
     * <ul>
     * <li>t に既に写像がある場合には，その写像先が a と等しければ true，そうでなければ false を返す．
     * <li>t に写像が無く，a が既に別の写像元の写像先である場合には，失敗して false を返す．
     * <li>どちらも無い場合には，写像を追加して true を返す．
     * </ul>
     * 
     * @param t 写像元文字列
     * @param a 写像先文字列
     * @return 写像の追加に成功すれば true，失敗すれば false
     * @throws NullPointerException t の写像があり a が null の場合
     */
    public boolean tryToPut(final String t, final String a) {
        // taMap and atMap are always kept as inverses of each other, so the mapping stays
        // one-to-one.
        final String existingA = taMap.get(t);
        if (existingA != null) {
            // Repeating a pair already recorded succeeds and changes nothing.
            return a.equals(existingA);
        }

        final String existingT = atMap.get(a);
        if (existingT != null) {
            // A new t may not reuse an a value already taken by another t.
            return false;
        }

        // Both maps are updated together. Updating only one would break the inverse invariant.
        taMap.put(t, a);
        atMap.put(a, t);
        return true;
    }
}
