/*
 * Prints one console line naming the caller's class and a method, marked not implemented or
 * followed by an argument.
 */
package com.sun.rave.toolbox;

public class Debug {
	
	public static void print(Object msgOwner, String message) {
		System.out.println(msgOwner.getClass().getName() + "." + message + "() not implemented.");
	}
	
	public static void print(Object msgOwner, String message, Object argument) {
		System.out.println(msgOwner.getClass().getName() + "." + message + "() - " + argument);
	}
}
