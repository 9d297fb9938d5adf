// Stand-in for the pay_library's Base64 helper (the library is not served here): decodes with the JDK.
package io.github.mayubao.pay_library.alipay;

public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
