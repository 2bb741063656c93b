/*
 * Checked exception type with no fields, constructors or methods of its own.
 */
package com.zensalio.checkershd;

public class CheckersException extends Exception {
	
}
