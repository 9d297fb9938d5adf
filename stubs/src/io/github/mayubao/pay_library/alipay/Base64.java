// Stand-in for io.github.mayubao:pay_library's Base64 (not served here).
package io.github.mayubao.pay_library.alipay;

public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
