/*
 * Declares a Thread subclass with no members, so starting it runs Thread's empty default run.
 */
package com.raldevex.picture.comm;

public class DownNextPageThread extends Thread{
}
