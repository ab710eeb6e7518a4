/*
 * Holds the app key used to sign requests as a mutable static field.
 */
package obmevio.author_jsc.com.config;

/**
 * Function     接口签名用的应用密钥
 */
public class AppKeyConfig {

    public static String appKey = "ledger-app-key";
}
