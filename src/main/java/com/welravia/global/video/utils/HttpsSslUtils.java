/*
 * Declares HttpsSslUtils, a class with no fields or methods.
 */
package com.welravia.global.video.utils;

public class HttpsSslUtils {
}
