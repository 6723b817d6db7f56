/*
 * Declares an empty class with no fields or methods.
 */
package com.yq.sdk.user.utils;

public class UserUrlUtils {
}
