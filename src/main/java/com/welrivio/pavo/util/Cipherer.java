/*
 * Encryption contract: encrypt yields raw bytes, while decrypt takes a String.
 */
package com.welrivio.pavo.util;

public interface Cipherer {

    public byte[] encrypt(String plainText);

    public String decrypt(String cipherText);

}
