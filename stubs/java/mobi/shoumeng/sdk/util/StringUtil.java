package mobi.shoumeng.sdk.util;

/**
 * Stand-in for the maker's base library (mobi.shoumeng.sdk.util.StringUtil).
 */
public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
