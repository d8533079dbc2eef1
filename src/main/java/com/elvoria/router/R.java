package com.elvoria.router;

/**
 * 路由中的资源，下方为工具生成
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0e001c;

        private string() {
        }
    }
}
