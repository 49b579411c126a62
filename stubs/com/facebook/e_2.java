package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's callback manager: no activity results are ever pending. */
public class e_2 {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class a_2 {
        public static e_2 a() {
            return new e_2();
        }
    }
}
