package com.example.sqlcipher;

public final class R {

    public R() {}

    public static final class drawable {

        public drawable() {}

        public static final int ic_launcher_background = 2130838605;
    }

}
