/*
 * Declares no members; the modes are passed as plain ints.
 */
package com.evnerel.cosmetic.feature.verifycode;

public class VerifyCodeType {
}
