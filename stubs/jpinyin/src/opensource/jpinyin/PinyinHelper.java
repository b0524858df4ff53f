// Stands in for jpinyin under the package name the app imports (opensource.jpinyin); hands on to the
// served com.github.stuxuhai.jpinyin 1.0.
package opensource.jpinyin;

public class PinyinHelper {

    /** First letters of each character's pinyin, e.g. 重庆 gives "cq". */
    public static String getShortPinyin(String str) {
        return com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(str);
    }
}
