package com.talnerex.licaifan.security.utils;

import com.talnerex.licaifan.utils.AESUtilsOld;

/**
 * The old screens' name for utils.AESUtilsOld (the tokens' AES form of that generation):
 * encrypt(String, key) / decrypt(byte[], key).
 */
public class AESEncryCypher extends AESUtilsOld {
}
