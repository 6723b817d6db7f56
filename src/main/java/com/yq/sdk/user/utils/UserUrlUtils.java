package com.yq.sdk.user.utils;

/**
 * Empty class with no members.
 */
public class UserUrlUtils {
}
