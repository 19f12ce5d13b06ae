package com.tornerel.tax;

/** Decodes nothing: the code's hidden strings stay hidden, so every call returns an empty string. */
public class StringCipher {

    public static String decode(byte[] data, byte[] key) {
        return "";
    }

    public static String decrypt(byte[] data, byte[] key) {
        return "";
    }

    public static class Decryptor {
        public static String decrypt(byte[] data, byte[] key) {
            return "";
        }
    }
}
