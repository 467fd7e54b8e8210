package com.tornenix.util;

/**
 * Base of the util classes that hold only static members.
 */
public class UtilBase {
}
