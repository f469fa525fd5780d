// Stand-in for the AppMetrica (Yandex Metrica) SDK: its report message format. e_2 is a session
// whose d holds its events; an event a has its type d, its name or text e and its value bytes f.
package com.yandex.metrica.impl.ob;

public final class Ve {

    public static final class e_2 {
        public a[] d = new a[0];

        public static final class a {
            public int d;
            public String e = "";
            public byte[] f = new byte[0];
        }
    }
}
