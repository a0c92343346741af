/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.solnetix.rahavard365.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashMd5 {

    public static String run(String text) {
        MessageDigest md;
        StringBuilder sb = new StringBuilder();
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(text.getBytes());
            byte[] digest = md.digest();
            // Signum 1 keeps the value non-negative. toString(16) drops leading zeros, so a digest
            // starting with byte 0x0f gives 31 characters and the loop prepends one "0". If MD5 is
            // unavailable, the result is empty.
            BigInteger bigInt = new BigInteger(1, digest);

            sb.append(bigInt.toString(16));
            while (sb.length() < 32) {
                sb.insert(0, "0");

            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
