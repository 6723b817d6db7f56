/*
 * Declares an empty HTTP client class with no fields or methods.
 */
package com.yq.sdk.pay.http;

public class PayHttpClient {
}
