package helpers;

import java.util.regex.Pattern;

/** The deep-link prefixes; split(link)[1] is what follows the prefix. */
public class DeepLinkPatterns {
    public static final Pattern REFERRAL_URL = Pattern.compile("deeplink\\.example/referralurl/");
    public static final Pattern SHARE = Pattern.compile("deeplink\\.example/share/");
    public static final Pattern CATEGORY = Pattern.compile("deeplink\\.example/category/");
    public static final Pattern ARTICLE = Pattern.compile("deeplink\\.example/article/");
    /**
     * The trailing slash keeps this from matching openurl2/ and openurlexternally/ links.
     */
    public static final Pattern OPEN_URL = Pattern.compile("deeplink\\.example/openurl/");
    public static final Pattern OPEN_URL2 = Pattern.compile("deeplink\\.example/openurl2/");
    public static final Pattern OPEN_URL_EXTERNALLY = Pattern.compile("deeplink\\.example/openurlexternally/");
}
